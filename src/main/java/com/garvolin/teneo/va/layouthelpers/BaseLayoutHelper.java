package com.garvolin.teneo.va.layouthelpers;

import android.content.Context;
import android.widget.TableRow;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.actionmanager.ActionAbstract;
import com.garvolin.teneo.va.actionmanager.JsonRepresentedData;
import com.garvolin.teneo.va.model.GenericElement;
import com.garvolin.teneo.va.model.GenericElementFactory;

/**
 * Static helpers that turn JSON data or an action into a GenericElement, then into a table row
 * built by Lyra.
 */
public abstract class BaseLayoutHelper {

	/**
	 * Returns a row for the generic element created from the given data.
	 * 
	 * @param context
	 *            The context.
	 * @param actionOfGenericElement
	 *            The data of the generic element.
	 */
	public static TableRow getGenericElementRow(Context context, JsonRepresentedData actionOfGenericElement) {
		// The separator is kept by default (removeSeparator false).
		return getGenericElementRow(context, actionOfGenericElement, false);
	}

	/**
	 * Returns a row for the generic element created from the given data.
	 * 
	 * @param context
	 *            The context.
	 * @param actionOfGenericElement
	 *            The data of the generic element.
	 * @param removeSeparator
	 *            Passed on to the row creation.
	 */
	public static TableRow getGenericElementRow(Context context, JsonRepresentedData actionOfGenericElement,
			boolean removeSeparator) {
		// GenericElementFactory builds the element from the JSON data. Row creation is then left
		// to Lyra with the same context.
		GenericElement elem = GenericElementFactory.createElement(context, actionOfGenericElement);
		return Lyra.getGenericElementRow(context, elem, removeSeparator);
	}

	/**
	 * Returns a row for the generic element created from the given action.
	 * 
	 * @param context
	 *            The context.
	 * @param actionOfGenericElement
	 *            The action of the generic element.
	 */
	public static TableRow getGenericElementRow(Context context, ActionAbstract actionOfGenericElement) {
		// Same default as the JSON overload: the separator is kept.
		return getGenericElementRow(context, actionOfGenericElement, false);
	}

	/**
	 * Returns a row for the generic element created from the given action.
	 * 
	 * @param context
	 *            The context.
	 * @param actionOfGenericElement
	 *            The action of the generic element.
	 * @param removeSeparator
	 *            Passed on to the row creation.
	 */
	public static TableRow getGenericElementRow(Context context, ActionAbstract actionOfGenericElement,
			boolean removeSeparator) {
		// Differs from the JSON overload only in which factory method builds the element from the
		// action.
		GenericElement elem = GenericElementFactory.createElement(context, actionOfGenericElement);
		return Lyra.getGenericElementRow(context, elem, removeSeparator);
	}
}
