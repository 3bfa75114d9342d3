package com.pelnetro.common.detail;

/**
 * Posted on the event bus to have every news list reload its first page.
 */
public class NewsListRefreshEvent {
}
