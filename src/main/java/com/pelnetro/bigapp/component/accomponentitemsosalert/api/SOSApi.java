/*
 * Declares an empty class with no fields or methods.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.api;

public class SOSApi {
}
