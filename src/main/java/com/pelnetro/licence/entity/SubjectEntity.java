package com.pelnetro.licence.entity;

import java.io.Serializable;

/**
 * The subject (person or company) the user acts for.
 */
public class SubjectEntity implements Serializable {
}
