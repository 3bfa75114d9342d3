package com.pelnetro.bigapp.component.accomponentitemsnapshot;

/**
 * Fixed values of the snapshot component's services.
 */
public class InnochinaServiceConfig {

    /**
     * 风云榜规则文章
     */
    public final static String RULE_ARTICLE_ID = "snapshot-windcloud-rule";
}
