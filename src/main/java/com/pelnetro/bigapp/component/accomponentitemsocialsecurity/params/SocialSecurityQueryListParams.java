package com.pelnetro.bigapp.component.accomponentitemsocialsecurity.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * The payment records of one insurance in one year: insCode is the insurance type (1 medical, 2 pension,
 * 3 work injury, 4 unemployment, 5 maternity), accType the same as two digits.
 */
public class SocialSecurityQueryListParams extends BaseParams {
    private String year;
    private String insCode;
    private String accType;

    public void setYear(String year) {
        this.year = year;
    }

    public void setInsCode(String insCode) {
        this.insCode = insCode;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }
}
