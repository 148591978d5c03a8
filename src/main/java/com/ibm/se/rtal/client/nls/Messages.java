package com.ibm.se.rtal.client.nls;

import java.util.ResourceBundle;

/**
 * Reads the client's translated texts from the messages bundle of this package. A missing key
 * throws MissingResourceException.
 */
public class Messages
{
   private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
            .getBundle("com.ibm.se.rtal.client.nls.messages"); //$NON-NLS-1$

   public static String getString(String key)
   {
      return RESOURCE_BUNDLE.getString(key);
   }
}
