package com.pelnetro.bigapp.component.accomponentcategory;

/**
 * Told which category the service list shows: on a tap (true) or because the list scrolled into it (false).
 */
public interface CheckListener {
    void check(int position, boolean isScroll);
}
