/*
 * Supplies a Metal look-and-feel palette and font set by overriding the DefaultMetalTheme color
 * and font getters, which Swing's Metal look and feel reads once the theme is installed. Instance
 * fields hold three primary colors, three secondary colors and six UI fonts. Static fields hold a
 * highlight color and three larger or smaller fonts that other code can read without a Theme
 * instance.
 */
package vodb.gui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Look-and-feel class for the GUI. These settings are used
 * throughout the various GUI classes to keep the look
 * and feel consistent.
 */
public class Theme extends DefaultMetalTheme
{
  /**
   * Primary colors go from darkest (primary1) to lightest (primary3), each a blue-green shade
   * given as red, green and blue in 0 to 255.
   */
  private final ColorUIResource primary1 = new ColorUIResource(102, 153, 153);
  private final ColorUIResource primary2 = new ColorUIResource(128, 192, 192);
  private final ColorUIResource primary3 = new ColorUIResource(159, 235, 235);

  protected ColorUIResource getPrimary1()
  {
    return primary1;
  }

  protected ColorUIResource getPrimary2()
  {
    return primary2;
  }

  protected ColorUIResource getPrimary3()
  {
    return primary3;
  }

  /**
   * Secondary colors are near-grey with a slight blue-green cast, again ordered from darkest to
   * lightest.
   */
  private final ColorUIResource secondary1 = new ColorUIResource(170, 175, 175);
  private final ColorUIResource secondary2 = new ColorUIResource(170, 185, 185);
  private final ColorUIResource secondary3 = new ColorUIResource(225, 235, 233);

  protected ColorUIResource getSecondary1()
  {
    return secondary1;
  }

  protected ColorUIResource getSecondary2()
  {
    return secondary2;
  }

  protected ColorUIResource getSecondary3()
  {
    return secondary3;
  }

  /**
   * Static, so every caller gets the same shared Color object.
   */
  private static Color orange = new Color(245, 210, 215);

  public static Color getOrange()
  {
    return orange;
  }

  /**
   * Bold 16 and 14 point, and plain 10 point, for headings and small print.
   */
  private static final Font headerFont = new Font("SansSerif", Font.BOLD, 16);
  private static final Font subHeaderFont = new Font("SansSerif", Font.BOLD, 14);
  private static final Font smallTextFont = new Font("SansSerif", Font.PLAIN, 10);

  public static Font getHeaderFont()
  {
    return headerFont;
  }

  public static Font getSubHeaderFont()
  {
    return subHeaderFont;
  }

  public static Font getSmallFont()
  {
    return smallTextFont;
  }

  /**
   * All six UI fonts are the same plain 12-point SansSerif, so every Metal text role looks alike.
   */
  private final Font controlTextFont = new Font("SansSerif", Font.PLAIN, 12);
  private final Font systemTextFont = new Font("SansSerif", Font.PLAIN, 12);
  private final Font userTextFont = new Font("SansSerif", Font.PLAIN, 12);
  private final Font menuTextFont = new Font("SansSerif", Font.PLAIN, 12);
  private final Font windowTitleFont = new Font("SansSerif", Font.PLAIN, 12);
  private final Font subTextFont = new Font("SansSerif", Font.PLAIN, 12);

  /**
   * Each call wraps the font in a new FontUIResource, which marks it as a look-and-feel default
   * that Swing may replace, unlike a font set directly on a component.
   */
  public FontUIResource getControlTextFont()
  {
    return new FontUIResource(controlTextFont);
  }

  public FontUIResource getSystemTextFont()
  {
    return new FontUIResource(systemTextFont);
  }

  public FontUIResource getUserTextFont()
  {
    return new FontUIResource(userTextFont);
  }

  public FontUIResource getMenuTextFont()
  {
    return new FontUIResource(menuTextFont);
  }

  public FontUIResource getWindowTitleFont()
  {
    return new FontUIResource(windowTitleFont);
  }

  public FontUIResource getSubTextFont()
  {
    return new FontUIResource(subTextFont);
  }

  public String getName()
  {
    return "Pan-STARRS Theme";
  }

}
