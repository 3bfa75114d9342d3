/* Stand-in for the hybrid engine's mark of a screen that a presenter drives. */
package com.melverio.engine.ui.base;

public interface IView {
}
