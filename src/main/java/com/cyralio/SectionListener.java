/*
 * Receives a section label to jump to; SectionIndexListener implements it.
 */
package com.cyralio;

public interface SectionListener
{
  void showSection(String label);
}
