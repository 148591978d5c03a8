package com.ibm.se.rtal.client.log;

import java.util.Arrays;
import java.util.logging.ConsoleHandler;

/**
 * Traces the entry, exit, errors and messages of the client's classes through java.util.logging.
 * One instance is shared by all classes (see LoggerManager), so its level applies to every class.
 */
public class Logger
{
   /**
    * From least to most verbose. ENTRY_EXIT adds the entry and exit traces to everything else.
    */
   public enum Level
   {
      ERROR(java.util.logging.Level.SEVERE), WARNING(java.util.logging.Level.WARNING), INFO(
               java.util.logging.Level.INFO), FINE(java.util.logging.Level.FINE), FINER(
               java.util.logging.Level.FINER), FINEST(java.util.logging.Level.FINEST), ENTRY_EXIT(
               TRACE);

      private final java.util.logging.Level level;

      private Level(java.util.logging.Level level)
      {
         this.level = level;
      }
   }

   /**
    * Entry and exit traces sit below FINEST, so only ENTRY_EXIT shows them.
    */
   private static final java.util.logging.Level TRACE = new java.util.logging.Level("ENTRY_EXIT",
            java.util.logging.Level.FINEST.intValue() - 50)
   {
      private static final long serialVersionUID = 1L;
   };

   private final java.util.logging.Logger logger;

   Logger(String name)
   {
      logger = java.util.logging.Logger.getLogger(name);
      final ConsoleHandler handler = new ConsoleHandler();
      handler.setLevel(java.util.logging.Level.ALL);
      logger.addHandler(handler);
      logger.setUseParentHandlers(false);
      setLevel(Level.INFO);
   }

   public void entry(Object source, String method, Object... args)
   {
      if (logger.isLoggable(TRACE))
      {
         logger.logp(TRACE, name(source), method, "ENTRY " + Arrays.deepToString(args)); //$NON-NLS-1$
      }
   }

   public void error(Object source, Throwable throwable)
   {
      logger.logp(java.util.logging.Level.SEVERE, name(source), null, String.valueOf(throwable),
               throwable);
   }

   public void exit(Object source, String method)
   {
      logger.logp(TRACE, name(source), method, "RETURN"); //$NON-NLS-1$
   }

   public void exit(Object source, String method, Object result)
   {
      if (logger.isLoggable(TRACE))
      {
         logger.logp(TRACE, name(source), method, "RETURN " + result); //$NON-NLS-1$
      }
   }

   public void fine(Object source, String text)
   {
      logger.logp(java.util.logging.Level.FINE, name(source), null, text);
   }

   public void setLevel(Level level)
   {
      logger.setLevel(level.level);
   }

   private static String name(Object source)
   {
      return source == null ? null : source.getClass().getName();
   }
}
