/*
 * Pairs the parsed front and back of an ID card: the front as the shared IdcardFrontDTO and the
 * back as this package's IdcardBackDTO. Both fields stay null until their setter is called.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.dto;

import com.pelnetro.innochina.entity.dto.user.auth.IdcardFrontDTO;

public class IdCardDTO {

    private IdcardFrontDTO forntDTO;
    private IdcardBackDTO backDTO;

    public IdcardFrontDTO getForntDTO() {
        return forntDTO;
    }

    public void setForntDTO(IdcardFrontDTO forntDTO) {
        this.forntDTO = forntDTO;
    }

    public IdcardBackDTO getBackDTO() {
        return backDTO;
    }


    public void setBackDTO(IdcardBackDTO backDTO) {
        this.backDTO = backDTO;
    }
}
