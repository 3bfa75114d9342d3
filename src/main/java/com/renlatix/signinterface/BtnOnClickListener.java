package com.renlatix.signinterface;

/** The caller's own toolbar button on the sign screen: the SDK calls it when the button is clicked. */
public interface BtnOnClickListener {
    void onClick();
}
