/*
 * Holds the app's text-layer state as static fields, so any class reads and writes it without an
 * instance. Per-layer values sit in parallel lists where one index selects one layer; the preview
 * tiles read texts and paints at their own position in the layer list. Single colors and six-slot
 * color lists sit beside them, and fonts lists font file names. Nothing here fills, resizes or
 * clears the lists, so callers must add entries to keep them in step.
 */
package com.velretro.protext;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every member is static, so the values are shared by all callers for as long as the class stays
 * loaded, and nothing here resets them between uses.
 */
public class TextParams {

    /**
     * textNumber starts at 0, the int default, while showBorderColor and the color fields below
     * start at -1.
     */
    public static int textNumber, showBorderColor=-1;
    public  static int colorTarget=1, fonColor;
    public static int gCOLOR=-1;
    public static int bCOLOR=-1;
    public static int gcolorH=-1, bcolorH=-1;
    public static int gcolorA=-1, bcolorA=-1;
    public static int gcolorR=-1, bcolorR=-1;
    public static int gcolorG=-1, bcolorG=-1;
    public static int gcolorB=-1, bcolorB=-1;

    /**
     * Each entry is a font file name with a .ttf or .otf extension, and some contain spaces, so
     * code that builds a path from an entry must use the name exactly as written.
     */
    public static String [] fonts = new String[] {"AnonymousPro-Bold.ttf",
            "AnonymousPro-BoldItalic.ttf",
            "AnonymousPro-Italic.ttf",
            "AnonymousPro-Regular.ttf",
            "BebasNeue Thin.ttf",
            "BebasNeue-Bold.ttf",
            "BebasNeue-Book.ttf",
            "BebasNeue-Light.ttf",
            "BebasNeue-Regular.ttf",
            "BimboDrippingJumbo.ttf",
            "Blacker-Display-Medium-Italic.ttf",
            "Blacker-Text-Light.ttf",
            "Casper-Regular.ttf",
            "Codec-Cold-Bold-Italic.ttf",
            "Codec-Cold-News-Italic.ttf",
            "Comfortaa-Bold.ttf",
            "Comfortaa-Light.ttf",
            "Comfortaa-Regular.ttf",
            "Elfabe.otf",
            "Futura-BookC.ttf",
            "Futura-DemiC.ttf",
            "Futura-LightC.ttf",
            "Futura-MediumC.ttf",
            "Gilroy-Light.otf",
            "Harabara Mais.otf",
            "Helvetica-Black-Italic.ttf",
            "Helvetica-Black.ttf",
            "Helvetica-Bold-Italic.ttf",
            "Helvetica-Bold.ttf",
            "Helvetica-Heavy-Italic.ttf",
            "Helvetica-Heavy.ttf",
            "Helvetica-Italic.ttf",
            "Helvetica-Light-Italic.ttf",
            "Helvetica-Light.ttf",
            "Helvetica-Medium-Italic.ttf",
            "Helvetica-Medium.ttf",
            "Helvetica-Regular.ttf",
            "Helvetica-Thin-Italic.ttf",
            "Helvetica-Thin.ttf",
            "Helvetica-UltraLight-Italic.ttf",
            "Helvetica-UltraLight.ttf",
            "IBMPlexMono-Bold-Italic.ttf",
            "IBMPlexMono-Bold.ttf",
            "IBMPlexMono-Extra-Light-Italic.ttf",
            "IBMPlexMono-Extra-Light.ttf",
            "IBMPlexMono-Italic.ttf",
            "IBMPlexMono-Light-Italic.ttf",
            "IBMPlexMono-Light.ttf",
            "IBMPlexMono-Medium-Italic.ttf",
            "IBMPlexMono-Medium.ttf",
            "IBMPlexMono-Regular.ttf",
            "IBMPlexMono-SemiBold-Italic.ttf",
            "IBMPlexMono-SemiBold.ttf",
            "IBMPlexMono-Thin-Italic.ttf",
            "IBMPlexMono-Thin.ttf",
            "Jura-Bold.ttf",
            "Jura-Light.ttf",
            "Jura-Medium.ttf",
            "Jura-Regular.ttf",
            "Jura-SemiBold.ttf",
            "Lack-Italic.otf",
            "Lack-Regular.otf",
            "MidpointPro-Oblique.otf",
            "MidpointPro-Regular.otf",
            "MullerNarrow-ExtraBold-Italic.otf",
            "MullerNarrow-ExtraBold.otf",
            "MullerNarrow-Light-Italic.otf",
            "MullerNarrow-Light.otf",
            "Riffic-Bold.ttf",
            "SomeTimeLater.otf",
            "TRYClother-Black.ttf",
            "TRYClother-Bold.ttf",
            "TRYClother-Light.ttf",
            "TRYClother-Regular.ttf",
            "TheNovice.ttf",
            "UniNeue-Light.otf",
            "VinSlabPro-Light-Italic.otf",
            "VinSlabPro-Light.otf"};

    /**
     * These lists only grow when callers add to them. TextPreview reads paints and texts at its
     * index in the layer list, so each of those needs one entry per preview, or get throws
     * IndexOutOfBoundsException.
     */
    public static List<Paint> paints = new ArrayList<>();
    public static List<String> texts=new ArrayList<>();
    public static List<String> fontNames=new ArrayList<>();
    public static List<Integer> Y=new ArrayList<>();
    public static List<Integer> X=new ArrayList<>();
    public static List<Integer> rotate=new ArrayList<>();
    public static List<Integer> gravity = new ArrayList<>();
    public static List<Integer> borderWidth = new ArrayList<>();
    public static List<Integer> borderColor = new ArrayList<>();
    public static List<Float> lineSpacing = new ArrayList<>();
    public static List<Float> blurValues = new ArrayList<>();
    public static List<Float> glowValues = new ArrayList<>();
    public static List<Integer> glowColor = new ArrayList<>();


    public static Integer COLOR =-1, colorH=-1, colorA=-1,  colorR=-1,  colorG=-1,  colorB=-1;
    /**
     * Arrays.asList returns fixed-size lists backed by an array: set works, but add or remove
     * throws UnsupportedOperationException. Each list therefore stays at six slots, the same count
     * as the scalar colors on the line above.
     */
    public static List<Integer>  color =Arrays.asList(-1,-1, -1,-1, -1,-1),
            bcolor =Arrays.asList(-1,-1, -1,-1, -1,-1),
            gcolor =Arrays.asList(-1,-1, -1,-1, -1,-1),
            fcolor =Arrays.asList(-1,-1, -1,-1, -1,-1);


}
