/*
 * Holds the client's display strings as interface fields, each looked up from the localized
 * message bundle through Messages.getString under a "Constants.N" key, plus one literal parameter
 * name. The lookups run once, when the interface is first initialized. Other classes read the
 * results: the model appends PERIOD to error text, and the search types name their ALL entries
 * with ALL.
 */
package com.ibm.se.rtal.client;

import com.ibm.se.rtal.client.nls.Messages;

/**
 * Fields declared in an interface are implicitly public, static and final, so they are read
 * without any instance.
 */
public interface Constants
{

   /**
    * These initializers call a method, so they are not compile-time constants and are read from
    * the field at run time. The first such read initializes the interface and performs every
    * bundle lookup in this list.
    */
   public final String ACKNOWLEDGE_ALERTS = Messages.getString("Constants.1"); //$NON-NLS-1$
   public final String ACKNOWLEDGE_ALL_ALERTS = Messages
            .getString("Constants.2"); //$NON-NLS-1$
   public final String ALERTS = Messages.getString("Constants.3"); //$NON-NLS-1$
   public final String ALL = Messages.getString("Constants.4"); //$NON-NLS-1$
   public final String AREAS = Messages.getString("Constants.5"); //$NON-NLS-1$
   public final String BATTERY = Messages.getString("Constants.6"); //$NON-NLS-1$
   public final String CANCEL = Messages.getString("Constants.7"); //$NON-NLS-1$
   public final String CLASS = Messages.getString("Constants.8"); //$NON-NLS-1$
   public final String CREATE_ZONE = Messages.getString("Constants.9"); //$NON-NLS-1$
   public final String D = Messages.getString("Constants.10"); //$NON-NLS-1$
   /**
    * The date-time pattern comes from the bundle rather than being hard-coded, so the format
    * depends on the locale's message file.
    */
   public final String DATE_TIME_FORMAT = Messages.getString("Constants.0"); //$NON-NLS-1$
   public final String DELETE = Messages.getString("Constants.11"); //$NON-NLS-1$
   public final String DELETE_ZONE = Messages.getString("Constants.12"); //$NON-NLS-1$
   public final String ID = Messages.getString("Constants.13"); //$NON-NLS-1$
   public final String IMAGE_HEIGHT = Messages.getString("Constants.14"); //$NON-NLS-1$
   public final String IMAGE_PATH = Messages.getString("Constants.15"); //$NON-NLS-1$
   public final String IMAGE_WIDTH = Messages.getString("Constants.16"); //$NON-NLS-1$
   public final String INACTIVE = Messages.getString("Constants.17"); //$NON-NLS-1$
   public final String LAST_MOVED = Messages.getString("Constants.18"); //$NON-NLS-1$
   public final String LAST_SEEN = Messages.getString("Constants.19"); //$NON-NLS-1$
   public final String MANAGE_AREAS = Messages.getString("Constants.20"); //$NON-NLS-1$
   public final String MAX_Z = Messages.getString("Constants.21"); //$NON-NLS-1$
   public final String MIN_Z = Messages.getString("Constants.22"); //$NON-NLS-1$
   public final String NAME = Messages.getString("Constants.23"); //$NON-NLS-1$
   public final String NEW = Messages.getString("Constants.24"); //$NON-NLS-1$
   public final String NONE = Messages.getString("Constants.25"); //$NON-NLS-1$
   public final String OK = Messages.getString("Constants.26"); //$NON-NLS-1$
   public final String OWNER = Messages.getString("Constants.27"); //$NON-NLS-1$
   public final String PARENT = Messages.getString("Constants.28"); //$NON-NLS-1$
   public final String PERIOD = Messages.getString("Constants.29"); //$NON-NLS-1$
   public final String PROXIMITY = Messages.getString("Constants.30"); //$NON-NLS-1$
   /**
    * Keys are not in field order (this one is 49 and DATE_TIME_FORMAT uses 0), so a new entry
    * needs a key not yet used anywhere in the list.
    */
   public final String REFRESH_TAG = Messages.getString("Constants.49"); //$NON-NLS-1$
   public final String SAVE = Messages.getString("Constants.31"); //$NON-NLS-1$
   public final String SCALE = Messages.getString("Constants.32"); //$NON-NLS-1$
   public final String SWITCH_TO_AREA = Messages.getString("Constants.48"); //$NON-NLS-1$
   public final String TAG = Messages.getString("Constants.33"); //$NON-NLS-1$
   public final String TAG_DETAILS = Messages.getString("Constants.34"); //$NON-NLS-1$
   public final String TAG_FILTER = Messages.getString("Constants.35"); //$NON-NLS-1$
   public final String TAGS = Messages.getString("Constants.36"); //$NON-NLS-1$
   public final String TWOD3D = Messages.getString("Constants.37"); //$NON-NLS-1$
   public final String TYPE = Messages.getString("Constants.38"); //$NON-NLS-1$
   public final String WIDTH_UNITS = Messages.getString("Constants.39"); //$NON-NLS-1$
   public final String X = Messages.getString("Constants.40"); //$NON-NLS-1$
   public final String X_OFFSET = Messages.getString("Constants.41"); //$NON-NLS-1$
   public final String Y = Messages.getString("Constants.42"); //$NON-NLS-1$
   public final String Y_OFFSET = Messages.getString("Constants.43"); //$NON-NLS-1$
   public final String Z = Messages.getString("Constants.44"); //$NON-NLS-1$
   public final String ZONE_DETAILS = Messages.getString("Constants.45"); //$NON-NLS-1$
   public final String ZONES = Messages.getString("Constants.46"); //$NON-NLS-1$
   public final String ZONES_VISIBLE = Messages.getString("Constants.47"); //$NON-NLS-1$

   /**
    * Unlike the fields above this is a literal, a compile-time constant that the compiler copies
    * into referring classes. Reading it does not trigger the bundle lookups, and changing it
    * requires recompiling those callers.
    */
   public static final String PARAMETER_USE_HTTPS = "useHttps";

}
