package com.cyralio;

/**
 * A panel that can be shown, hidden, reset to its start state, or enabled and disabled.
 */
public interface PanelController {
	
	void show();
	void hide();
	void reset();
	void setEnabled(boolean enabled);

}
