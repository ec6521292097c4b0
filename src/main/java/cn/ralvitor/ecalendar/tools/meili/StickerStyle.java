/*
 * Nine sticker styles, which CnTypeSwitchMap numbers 1 to 9 in this order.
 */
package cn.ralvitor.ecalendar.tools.meili;

enum StickerStyle {
    NORMAL, MEMORY, FLEETING, FRESH, SUNSET, JAPANESE, FASHION, GORGEOUS, ELEGANT;
}
