package com.pelnetro.bigapp.component.accomponentitemappeal.event;

/**
 * @describe: 诉求状态变化的事件
 */
public class AppealStatusEvent {
}
