/*
 * Bar widget for one prize in the slot row: setItemCount shows or hides a count in a child label
 * and sets attribute 4 of the bar's own sprite. onInit binds the children itemnum and itemnum1,
 * and copyFrom gives each copy a new label child, so bars copied from one template can show
 * different counts.
 */
package com.zalrovex.tankwar.menu;

public final class SlotBar extends com.zalrovex.lib.ui.Widget
  {
    public com.zalrovex.lib.ui.Widget countBox;
    public com.zalrovex.lib.ui.Widget countLabel;

    public SlotBar(com.zalrovex.lib.ui.Widget parent)
      {
        super(parent);
      }

    /**
     * A count of -1 hides the label but leaves its old text; countLabel must be set by onInit or
     * copyFrom before this runs.
     */
    public final void setItemCount(int count, short frame)
      {
        if (count == -1)
          {
            this.countLabel.setVisible(false);
          }
        else
          {
            this.countLabel.setVisible(true);
            ((com.zalrovex.lib.ui.TextLabel)this.countLabel.content).setText(String.valueOf(count));
          }
        ((com.zalrovex.lib.ui.AnimSprite)this.content).setAttribute((byte)4, new short[] { frame });
      }

    /**
     * Only countLabel is copied, as a new child, because it is the box setItemCount uses.
     * countBox is not set here.
     */
    public final void copyFrom(SlotBar source)
      {
        super.copyFrom(source);
        if (source.countLabel != null)
          {
            this.countLabel = new com.zalrovex.lib.ui.Widget(this);
            this.countLabel.copyFrom(source.countLabel);
            addChild(this.countLabel);
          }
        this.tag = source.tag;
      }

    protected final void onInit()
      {
        this.countBox = findChild("itemnum");
        this.countLabel = findChild("itemnum1");
      }
  }
