/*
 * Checks that the message texts the client depends on resolve to non-empty strings. This way a
 * missing bundle entry fails the build instead of the running program.
 */
package com.ibm.se.rtal.client;

import static org.junit.Assert.assertFalse;

import com.ibm.se.rtal.client.nls.Messages;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * A label missing from the bundle stops the program when Constants or Model first needs it.
 */
public class MessagesTest
{
   @Test
   public void everyConstantsLabelResolves() throws Exception
   {
      for (final Field field : Constants.class.getFields())
      {
         // Every public field is read statically and cast to String, so any other kind of public
         // field makes this test error out.
         assertFalse(field.getName(), ((String) field.get(null)).isEmpty());
      }
   }

   @Test
   public void everyMessageThatModelReadsResolves() throws Exception
   {
      // The path is relative to the working directory, so the test must run from the project root.
      final String source = new String(Files.readAllBytes(Paths
               .get("src/main/java/com/ibm/se/rtal/client/model/Model.java")), "UTF-8");
      final Matcher matcher = Pattern.compile("Messages\\.getString\\(\"([^\"]+)\"\\)").matcher(
               source);
      int keys = 0;
      while (matcher.find())
      {
         // Only literal keys written directly inside Messages.getString calls are found. A missing
         // key throws MissingResourceException, which fails the test.
         assertFalse(matcher.group(1), Messages.getString(matcher.group(1)).isEmpty());
         keys++;
      }
      // This guards against the path or pattern matching nothing, which would otherwise let the
      // test pass without checking any key.
      assertFalse("Model reads no messages", keys == 0);
   }
}
