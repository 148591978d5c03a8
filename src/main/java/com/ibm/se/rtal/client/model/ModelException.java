/*
 * Carries a failure as an exception together with the server's id, severity, explanation and
 * response fields. The constructor is private, so the only way to make one is Builder: set any
 * fields, then build; the text set on the builder becomes the exception message that getText
 * returns.
 */
package com.ibm.se.rtal.client.model;

/**
 * A failure the server reported (its error message), or one the model found itself. The message
 * of the exception is its text.
 */
public class ModelException extends Exception
{
   private static final long serialVersionUID = 1L;

   public static class Builder
   {
      private String explanation;

      private String id;

      private String response;

      private String severity;

      private String text;

      /**
       * Each call makes a new exception from the builder's current values, so one builder can
       * yield several; fields never set stay null.
       */
      public ModelException build()
      {
         return new ModelException(this);
      }

      public Builder explanation(String value)
      {
         explanation = value;
         return this;
      }

      public Builder id(String value)
      {
         id = value;
         return this;
      }

      public Builder response(String value)
      {
         response = value;
         return this;
      }

      public Builder severity(String value)
      {
         severity = value;
         return this;
      }

      public Builder text(String value)
      {
         text = value;
         return this;
      }
   }

   private final String explanation;

   private final String id;

   private final String response;

   private final String severity;

   private ModelException(Builder builder)
   {
      // Passing text up keeps getMessage and getText the same value.
      super(builder.text);
      explanation = builder.explanation;
      id = builder.id;
      response = builder.response;
      severity = builder.severity;
   }

   public String getExplanation()
   {
      return explanation;
   }

   public String getId()
   {
      return id;
   }

   public String getResponse()
   {
      return response;
   }

   public String getSeverity()
   {
      return severity;
   }

   public String getText()
   {
      return getMessage();
   }
}
