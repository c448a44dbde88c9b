package com.zalrovex.tankwar.menu;

public final class SlotBar extends com.zalrovex.lib.ui.Widget
  {
    public com.zalrovex.lib.ui.Widget itemNumBox;
    public com.zalrovex.lib.ui.Widget itemNumBox1;

    public SlotBar(com.zalrovex.lib.ui.Widget parent)
      {
        super(parent);
      }

    /**
     * A count of -1 hides the number box, and any other count is shown as text. Either way, frame
     * selects the bar's animation frame.
     */
    public final void setItemCount(int count, short frame)
      {
        if (count == -1)
          {
            this.itemNumBox1.setVisible(false);
          }
        else
          {
            this.itemNumBox1.setVisible(true);
            ((com.zalrovex.lib.ui.TextLabel)this.itemNumBox1.content).setText(String.valueOf(count));
          }
        ((com.zalrovex.lib.ui.AnimSprite)this.content).setAttribute((byte)4, new short[] { frame });
      }

    /**
     * Only itemNumBox1 is copied, as a new child, because it is the box setItemCount uses.
     * itemNumBox is not set here.
     */
    public final void copyFrom(SlotBar source)
      {
        super.copyFrom(source);
        if (source.itemNumBox1 != null)
          {
            this.itemNumBox1 = new com.zalrovex.lib.ui.Widget(this);
            this.itemNumBox1.copyFrom(source.itemNumBox1);
            addChild(this.itemNumBox1);
          }
        this.tag = source.tag;
      }

    protected final void onInit()
      {
        this.itemNumBox = find("itemnum");
        this.itemNumBox1 = find("itemnum1");
      }
  }
