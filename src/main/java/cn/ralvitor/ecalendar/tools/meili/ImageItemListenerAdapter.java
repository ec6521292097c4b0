/*
 * Maps item clicks to the grid's listener. A long click is forwarded as onImageClicked. A plain
 * click reports onImageDeleted and then removes the item from the grid.
 */
package cn.ralvitor.ecalendar.tools.meili;

class ImageItemListenerAdapter implements ImageClickListener {
    ImageItemListenerAdapter(final ImageGridView grid) {
        this.grid = grid;
    }

    final ImageGridView grid;

    @Override
    public void onImageLongClick(final String imagePath, final int pos, final ImageItemView item) {
        if (grid.listener != null) {
            grid.listener.onImageClicked(imagePath, pos, item);
        }
    }

    @Override
    public void onImageClick(final String imagePath, final int pos, final ImageItemView item) {
        if (grid.listener != null) {
            grid.listener.onImageDeleted(imagePath, pos, item);
        }
        // This runs after the listener, so the listener sees positions before they shift. It also
        // runs when no listener is set.
        grid.removeImage(imagePath, pos, item);
    }
};
