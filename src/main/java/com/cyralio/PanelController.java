package com.cyralio;

/**
 * What a call panel's buttons ask for: answer, hang up, hide the panel, or switch hands-free on
 * and off.
 */
public interface PanelController {
	
	void hangUp();
	void hide();
	void answer();
	void setHandsFree(boolean enabled);

}
