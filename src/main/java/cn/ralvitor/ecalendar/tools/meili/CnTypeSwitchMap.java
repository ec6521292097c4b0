/*
 * Maps each StickerStyle ordinal to a case number from 1 to 9 in declaration order, for switching
 * on a style by number. For example, FRESH has ordinal 3 and maps to 4.
 */
package cn.ralvitor.ecalendar.tools.meili;

class CnTypeSwitchMap
{

    /**
     * Indexed by ordinal and sized to the enum; any slot not assigned below stays 0.
     */
    static final int caseNumbers[];

    static 
    {
        caseNumbers = new int[StickerStyle.values().length];
        // Each assignment has its own try, so a constant that is missing from StickerStyle at run
        // time leaves only its own slot at 0 instead of failing the whole initializer.
        try
        {
            caseNumbers[StickerStyle.NORMAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseNumbers[StickerStyle.MEMORY.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseNumbers[StickerStyle.FLEETING.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseNumbers[StickerStyle.FRESH.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseNumbers[StickerStyle.SUNSET.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseNumbers[StickerStyle.JAPANESE.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseNumbers[StickerStyle.FASHION.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseNumbers[StickerStyle.GORGEOUS.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            caseNumbers[StickerStyle.ELEGANT.ordinal()] = 9;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
