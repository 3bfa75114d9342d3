package com.pelnetro.innochina.core.entity.params.base;

import java.io.Serializable;

/**
 * The base of the request parameters that the app sends to its server as JSON.
 */
public class BaseParams implements Serializable {
}
