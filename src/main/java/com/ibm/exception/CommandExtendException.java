package com.ibm.exception;

/**
 * Checked exception that carries the formatted (localized) message for a message key,
 * along with the exception that caused it.
 */
public class CommandExtendException extends Exception {

	private static final long serialVersionUID = 1L;

	private String formattedMessage;

	/**
	 * @param aMessage the message of the cause
	 * @param aMessageKey the key of the formatted message, such as CDIIC103
	 * @param aFormattedMessage the message text for the key
	 * @param aCause the exception that caused this one
	 */
	public CommandExtendException(String aMessage, String aMessageKey, String aFormattedMessage, Throwable aCause) {
		super(aMessage, aCause);
		formattedMessage = aFormattedMessage;
	}

	/**
	 * @return the formatted message for the message key
	 */
	public String getLocalizedMessage() {
		return formattedMessage;
	}
}
