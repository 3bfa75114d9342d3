package com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity;

/**
 * Guide before photographing the back of the identity card: the same as the front's, with the back's sample.
 */
public class FaceCertBackGuideActivity extends FaceCertFrontGuideActivity {
}
