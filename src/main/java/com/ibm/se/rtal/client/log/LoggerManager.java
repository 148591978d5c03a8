package com.ibm.se.rtal.client.log;

/**
 * Hands out the one logger that every class of the client shares.
 */
public class LoggerManager
{
   private static final Logger LOGGER = new Logger("com.ibm.se.rtal.client"); //$NON-NLS-1$

   public static Logger logger()
   {
      return LOGGER;
   }
}
