package com.cyralio;

/**
 * Receives a section label to jump to, as in SectionIndexListener.
 */
public abstract interface SectionListener
{
  public abstract void showSection(String label);
}
