package com.melverio.engine.ui.base;

/** Stand-in for the hybrid engine's mark of a screen that a presenter drives. */
public interface IView {
}
