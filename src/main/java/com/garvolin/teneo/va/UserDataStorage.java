package com.garvolin.teneo.va;

/**
 * Process-wide holder for the last known location. hasLocation() is false and the string is
 * "0.0,0.0" until setLocation is called.
 */
public class UserDataStorage {

	public static UserDataStorage instance;
	public boolean locationSet = false;
	public double latitude = 0.0;
	public double longitude = 0.0;
	public String locationString = "0.0,0.0";
	
	/*
	* Returns the shared instance, creating it on first use.
	*/
    public static synchronized UserDataStorage getInstance() {
        if(instance == null) {
        	 instance = new UserDataStorage();
        }
        return instance;
    }

    /*
    * In singleton Object may implement Cloneable interface.
     * We need to override clone() method,in order to prevent creating 
     * a clone. Throwing CloneNotSupportedException from the method.
     * A singleton class needs to maintain its singleton behavior. 
     * They don't generally implement the Cloneable interface and 
     * also won't override the clone() method inherited from Object,
     *  thus it is not possible to create a clone of the object
     * which in turn maintains the singleton behavior of this class. 
     * But these classes also inherits Object, which means they 
     * do have the clone() method . So, throw a CloneNotSupportedException 
     * from the clone() method when an attempt to create a clone is made.
    */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();   
    }

	
	
    public void setLocation (double lat, double lng) {
		locationSet = true;
		latitude = lat;
		longitude = lng;
		// Example: (59.33, 18.06) gives "59.33,18.06". Double.toString switches to exponent form
		// for small values, so 0.0001 becomes "1.0E-4".
		locationString = Double.valueOf(latitude).toString()+","+Double.valueOf(longitude).toString();
    }
    
    public boolean hasLocation () {
		return locationSet;
    }
    
    public double getLatitude () {
		return latitude;
    }
    
    public double getLongtitude () {
    	return longitude;
    }
    
    public String getLocationString () {
    	return locationString;
    }
	
}
