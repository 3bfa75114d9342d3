package com.pelnetro.bigapp.component.accomponentcategory.bean;

import com.pelnetro.common.service.ServiceListDTO;

/**
 * A service of a category.
 */
public class ServiceSubset extends ServiceListDTO {
}
