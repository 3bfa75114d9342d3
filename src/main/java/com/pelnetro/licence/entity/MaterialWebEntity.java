package com.pelnetro.licence.entity;

import java.io.Serializable;

/**
 * The material page's state kept between the page and the signer.
 */
public class MaterialWebEntity implements Serializable {
}
