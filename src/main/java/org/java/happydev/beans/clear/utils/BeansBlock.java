/*
 * Immutable pair of an XSeries material and a seconds count.
 */
package org.java.happydev.beans.clear.utils;

import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Material;

public class BeansBlock {
  private final XMaterial block;
  
  private final int seconds;
  
  public BeansBlock(XMaterial block, int seconds) {
    this.block = block;
    this.seconds = seconds;
  }
  
  public XMaterial getBlock() {
    return this.block;
  }
  
  public int getSeconds() {
    return this.seconds;
  }
  
  /**
   * Resolved through parseMaterial on every call, which gives null when the running server has no
   * matching Material.
   */
  public Material getMaterial() {
    return this.block.parseMaterial();
  }
}
