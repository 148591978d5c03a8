/*
 * Defines immutable value objects for tag search: Class, with an id, link, name, child classes and
 * properties; Group; Property, holding four strings; and Tag. Class, Property and Tag are created
 * only through their nested Builder, whose setters return the builder for chaining and whose build
 * hands the builder to a private constructor that copies its fields. Class, Group and Tag each
 * offer an ALL instance named with Constants.ALL. Their toString returns the name, so the name is
 * what shows when the object is rendered as text.
 */
package com.ibm.se.rtal.client.model;

import com.ibm.se.rtal.client.Constants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Search
{
   public static final String COPYRIGHT = "Licensed Materials - Property of IBM 5724-Y62 WebSphere Sensor Events (c) Copyright IBM Corp. 2010  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

   public static class Class
   {
      /**
       * Builder fields start as null, and any setter not called leaves its value null. The
       * constructor replaces the two collections with empty ones in that case.
       */
      public static class Builder
      {

         private Collection<Class> classes;

         private String id;

         private String link;

         private String name;

         private Collection<Property> properties;

         public Class build()
         {
            // The builder is not reset after building, so calling build again yields another Class
            // that wraps the same collection objects.
            return new Class(this);
         }

         public Builder classes(Collection<Class> value)
         {
            classes = value;
            return this;
         }

         public Builder id(String value)
         {
            id = value;
            return this;
         }

         public Builder link(String value)
         {
            link = value;
            return this;
         }

         public Builder name(String value)
         {
            name = value;
            return this;
         }

         public Builder properties(Collection<Property> value)
         {
            properties = value;
            return this;
         }
      }

      /**
       * ALL has id "ALL", a localized name and no link. Because classes is never set, its child
       * list is empty.
       */
      public static final Class ALL = new Builder().id("ALL").name(Constants.ALL) //$NON-NLS-1$
               .properties(new ArrayList<Property>(0)).build();

      private final Collection<Class> classes;

      private final String id;

      private final String link;

      private final String name;

      private final Collection<Property> properties;

      private Class(Builder builder)
      {
         final Collection<Class> classes = builder.classes;
         if (classes == null)
         {
            this.classes = Collections
                     .unmodifiableCollection(new ArrayList<Class>());
         }
         else
         {
            // unmodifiableCollection wraps rather than copies. The collection cannot be changed
            // through getClasses, but later changes to the collection passed to the builder still
            // show through this Class.
            this.classes = Collections.unmodifiableCollection(classes);
         }

         id = builder.id;

         link = builder.link;

         name = builder.name;

         final Collection<Property> properties = builder.properties;
         if (properties == null)
         {
            this.properties = Collections
                     .unmodifiableCollection(new ArrayList<Property>(0));
         }
         else
         {
            this.properties = Collections.unmodifiableCollection(properties);
         }
      }

      public Collection<Class> getClasses()
      {
         return classes;
      }

      public String getId()
      {
         return id;
      }

      public String getLink()
      {
         return link;
      }

      public String getName()
      {
         return name;
      }

      public Collection<Property> getProperties()
      {
         return properties;
      }

      @Override
      public String toString()
      {
         // Returns null when the builder never set a name.
         return getName();
      }
   }

   public static class Group
   {
      public static final Group ALL = new Group("ALL", Constants.ALL); //$NON-NLS-1$

      private final String id;

      private final String name;

      /**
       * No null checks are made; id and name are stored exactly as given.
       */
      public Group(String id, String name)
      {
         this.id = id;
         this.name = name;
      }

      public String getId()
      {
         return id;
      }

      public String getName()
      {
         return name;
      }

      @Override
      public String toString()
      {
         return getName();
      }
   }

   public static class Property
   {
      public static class Builder
      {

         private String list;

         private String name;

         private String type;

         private String value;

         public Property build()
         {
            return new Property(this);
         }

         public Builder list(String value)
         {
            list = value;
            return this;
         }

         public Builder name(String value)
         {
            name = value;
            return this;
         }

         public Builder type(String value)
         {
            type = value;
            return this;
         }

         public Builder value(String value)
         {
            // The parameter shadows the field here, so "this." is required. Without it the
            // parameter would be assigned to itself and the field would stay null.
            this.value = value;
            return this;
         }
      }

      private final String list;

      private final String name;

      private final String type;

      private final String value;

      /**
       * Unlike Class and Tag, no defaults are applied, so any string the builder did not set stays
       * null.
       */
      private Property(Builder builder)
      {
         list = builder.list;

         name = builder.name;

         type = builder.type;

         value = builder.value;
      }

      public String getList()
      {
         return list;
      }

      public String getName()
      {
         return name;
      }

      public String getType()
      {
         return type;
      }

      public String getValue()
      {
         return value;
      }
   }

   public static class Tag
   {
      public static class Builder
      {
         private String link;

         private String name;

         private Collection<Property> properties;

         public Tag build()
         {
            return new Tag(this);
         }

         public Builder link(String value)
         {
            link = value;
            return this;
         }

         public Builder name(String value)
         {
            name = value;
            return this;
         }

         public Builder properties(Collection<Property> value)
         {
            properties = value;
            return this;
         }
      }

      /**
       * Tag.ALL is built without a link, so its getLink returns null.
       */
      public static final Tag ALL = new Builder().name(Constants.ALL)
               .properties(new ArrayList<Property>(0)).build();

      private final String link;

      private final String name;

      private final Collection<Property> properties;

      private Tag(Builder builder)
      {
         link = builder.link;

         name = builder.name;

         final Collection<Property> properties = builder.properties;
         // Same handling as in Class: a null collection becomes an empty read-only one, and a
         // supplied one is wrapped, not copied.
         if (properties == null)
         {
            this.properties = Collections
                     .unmodifiableCollection(new ArrayList<Property>(0));
         }
         else
         {
            this.properties = Collections.unmodifiableCollection(properties);
         }
      }

      public String getLink()
      {
         return link;
      }

      public String getName()
      {
         return name;
      }

      public Collection<Property> getProperties()
      {
         return properties;
      }

      @Override
      public String toString()
      {
         return name;
      }
   }
}
