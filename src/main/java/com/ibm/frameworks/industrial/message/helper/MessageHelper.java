package com.ibm.frameworks.industrial.message.helper;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads message texts from resource bundles and formats them with their arguments.
 */
public class MessageHelper {

	/**
	 * Base name of the bundle that holds the server side facade messages.
	 */
	public final static String serverSideFacade = "com.ibm.frameworks.industrial.message.helper.serverSideFacade";

	/**
	 * @param aBundle base name of the resource bundle
	 * @param aKey message key
	 * @param args values for the message's {0}, {1}, ... placeholders
	 * @return the bundle's text for the key, formatted with the args
	 */
	public static String getFormattedMessage(String aBundle, String aKey, String[] args) {
		return MessageFormat.format(ResourceBundle.getBundle(aBundle).getString(aKey), (Object[]) args);
	}
}
