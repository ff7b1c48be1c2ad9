/*
 * Builds the on-screen list of Yelp business results: a clickable header row, then one rounded
 * card per business. Each card holds a generic element row and a details row showing the address,
 * distance, review count and a star-rating image. displayYelpBusinesses fills each details row
 * from a YelpData entry and uses formatDistance to turn a raw meter string into short text in
 * miles or kilometres.
 */
package com.garvolin.teneo.va.layouthelpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TableRow;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionYelp;
import com.garvolin.teneo.va.actionmanager.YelpData;
import com.garvolin.teneo.va.model.GenericElementFactory;
import com.garvolin.teneo.va.prod.R;
import com.garvolin.teneo.va.ui.LyraTextView;
import com.garvolin.teneo.va.ui.PlainMessageView;
import com.garvolin.teneo.va.ui.RoundedCornerMessageView;
import com.garvolin.teneo.va.ui.ThemeHelper;

import java.text.NumberFormat;
import java.util.List;

import unnamed.HeaderClickListener;
import unnamed.YelpClickListener;

public class YelpLayoutHelper extends BaseLayoutHelper {
    public static PlainMessageView displayYelpBusinesses(Context context, List<YelpData> dataList, String unit, ActionYelp action) {
        PlainMessageView plainMessageView = new PlainMessageView(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TableRow headerLayout = (TableRow) inflater.inflate(R.layout.yelp_header, null);
        headerLayout.setOnClickListener(new HeaderClickListener(context));
        plainMessageView.addView(headerLayout);

        // An empty list gives a view that holds only the header row.
        for (YelpData data : dataList) {

            RoundedCornerMessageView yelpMessageView = new RoundedCornerMessageView(context);
            TableRow genericElementRow = Lyra.getGenericElementRow(context, GenericElementFactory.createElement(context, data), true);
            TableRow yelpDetails = (TableRow) inflater.inflate(R.layout.yelp_business_details, null);

            LyraTextView address = (LyraTextView) yelpDetails.findViewById(R.id.address);
            LyraTextView distance = (LyraTextView) yelpDetails.findViewById(R.id.distance);
            LyraTextView reviews = (LyraTextView) yelpDetails.findViewById(R.id.reviews);

            // Only the dark theme recolours the three text fields; otherwise they keep the colours
            // from the inflated layout.
            if (ThemeHelper.isThemeDark()) {
                address.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
                distance.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));
                reviews.setTextColor(context.getResources().getColor(R.color.lyra_white_dark));

            }

            // Address and city are joined with ", ", and any part that is null, empty or the
            // literal text "null" is dropped. So "1 Main St" with city "Springfield" gives "1 Main
            // St, Springfield", and a missing address gives just "Springfield".
            String addressText = "";
            if (data.getAddress() != null && !data.getAddress().isEmpty() && !data.getAddress().equals("null")) {
                addressText += data.getAddress();
            }
            if (data.getCity() != null && !data.getCity().isEmpty() && !data.getCity().equals("null")) {
                addressText += ((addressText.isEmpty()) ? "" : ", ") + data.getCity();
            }
            address.setText(addressText);

            distance.setText(formatDistance(data.getDistance(), unit));
            // The parsed count only decides the plural, while the label shows the raw string. When
            // parsing fails, the -1 default makes it plural, so "1" gives "1 review" while "0" and
            // "12" give "0 reviews" and "12 reviews".
            int reviewCount = -1;
            try {
                reviewCount = Integer.valueOf(data.getReviewCount());
            } catch (NumberFormatException nfe) {
            }

            reviews.setText(data.getReviewCount() + " review" + ((reviewCount != 1) ? "s" : ""));

            ImageView ratingIcon = (ImageView) yelpDetails.findViewById(R.id.rating);
            try {
                double rating = Double.valueOf(data.getRating());
                // Any value strictly between two whole numbers shows the half-star image above the
                // lower one, so 3.2 and 3.8 both show 3.5 stars. Anything below 1 shows zero
                // stars, and a value above 5 matches no branch and sets no image here.
                if (rating < 1) {
                    ratingIcon.setImageResource(R.drawable.stars_large_0);
                } else if (rating == 1) {
                    ratingIcon.setImageResource(R.drawable.stars_large_1);
                } else if (1 < rating && rating < 2) {
                    ratingIcon.setImageResource(R.drawable.stars_large_1_5);
                } else if (rating == 2) {
                    ratingIcon.setImageResource(R.drawable.stars_large_2);
                } else if (2 < rating && rating < 3) {
                    ratingIcon.setImageResource(R.drawable.stars_large_2_5);
                } else if (rating == 3) {
                    ratingIcon.setImageResource(R.drawable.stars_large_3);
                } else if (3 < rating && rating < 4) {
                    ratingIcon.setImageResource(R.drawable.stars_large_3_5);
                } else if (rating == 4) {
                    ratingIcon.setImageResource(R.drawable.stars_large_4);
                } else if (4 < rating && rating < 5) {
                    ratingIcon.setImageResource(R.drawable.stars_large_4_5);
                } else if (rating == 5) {
                    ratingIcon.setImageResource(R.drawable.stars_large_5);
                }
            } catch (NumberFormatException nfe) {
                ratingIcon.setImageResource(R.drawable.stars_large_0);
            }

            // One listener instance serves both rows, so tapping either row of a card triggers the
            // same action for that business.
            if (action != null) {
                YelpClickListener yelpClickListener = new YelpClickListener(action, context, data);
                genericElementRow.setOnClickListener(yelpClickListener);
                yelpDetails.setOnClickListener(yelpClickListener);
            }

            yelpMessageView.addView(genericElementRow);
            yelpMessageView.addView(yelpDetails);
            plainMessageView.addView(yelpMessageView);
        }
        return plainMessageView;
    }

    /**
     * Returns an empty string when the meter value is not a number or is not positive. Otherwise
     * it divides by 1609 for unit "MI" and by 1000 for anything else, and raises results under 0.1
     * to 0.1. Distances under 2 print with exactly one decimal and larger ones with none, in the
     * default locale's number format. For example, "2414" in MI gives "1.5 mi", "50" in km gives
     * "0.1 km" and "5000" in km gives "5 km".
     */
    public static String formatDistance(String meters, String unit) {

        double dist = 0.0;
        try {
            dist = Double.valueOf(meters);
        } catch (Exception e) {
        }

        String distance = "";
        if (dist > 0) {

            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            String unitDescription = "";

            final double miles = 1609.00;
            final double km = 1000.00;
            // The unit test is exact and case-sensitive; any other value, including null, falls
            // through to kilometres.
            if ("MI".equals(unit)) {
                dist = dist / miles;
                unitDescription = " mi";
            } else {
                dist = dist / km;
                unitDescription = " km";
            }

            // The floor keeps very short distances from printing as "0.0".
            if (dist < 0.1) {
                dist = 0.1;
            }

            if (dist < 2) {
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
            } else {
                numberFormat.setMaximumFractionDigits(0);
            }

            distance = numberFormat.format(dist) + unitDescription;
        }
        return distance;
    }

}
