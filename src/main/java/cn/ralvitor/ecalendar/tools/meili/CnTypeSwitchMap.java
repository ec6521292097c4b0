package cn.ralvitor.ecalendar.tools.meili;

/**
 * Lookup table from StickerStyle ordinal to a fixed case number from 1 to 9. A switch on a style
 * therefore keeps its cases even if the enum constants are reordered.
 */
class CnTypeSwitchMap
{

    /**
     * Indexed by ordinal(). An entry left at 0 matches no case.
     */
    static final int $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[];

    static 
    {
        $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle = new int[StickerStyle.values().length];
        // Each assignment is guarded on its own. If a constant is missing at runtime,
        // NoSuchFieldError leaves only that slot at 0 and the remaining slots still fill.
        try
        {
            $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[StickerStyle.NORMAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[StickerStyle.MEMORY.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[StickerStyle.FLEETING.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[StickerStyle.FRESH.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[StickerStyle.SUNSET.ordinal()] = 5;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[StickerStyle.JAPANESE.ordinal()] = 6;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[StickerStyle.FASHION.ordinal()] = 7;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[StickerStyle.GORGEOUS.ordinal()] = 8;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
        try
        {
            $SwitchMap$cn$etouch$ecalendar$tools$meili$StickerStyle[StickerStyle.ELEGANT.ordinal()] = 9;
        }
        catch (NoSuchFieldError nosuchfielderror)
        {
        }
    }
}
