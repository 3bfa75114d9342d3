/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

public class AppCanPush {

}
