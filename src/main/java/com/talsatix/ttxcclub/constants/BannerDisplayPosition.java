/*
 * Named banner slots, each pairing a display label with a position number.
 */
package com.talsatix.ttxcclub.constants;

public enum BannerDisplayPosition {
  INDEX("首页", 1),
  LAUNCH("导航", 2),
  LEASE("租赁陪练", 6),
  CAMPUS ("校园消费", 7),
  REPAIR ("汽车修理", 8),
  RECOMMEND ("推荐有礼", 9),
  LADDER ("汽车陪练", 15),
  OUTSELL ("室外售卖", 11),
  CAR_CHOOSE ("车型选择", 12),
  VIDEO_PLAY ("视频播放", 13),
  FASHION ("尚品推荐", 14),
  XING_YE_BANK ("兴业银行", 20);

  private String name;
  /**
   * Position numbers do not follow declaration order: LADDER is 15 but comes before OUTSELL at 11.
   * Read getPosition rather than ordinal() to get the number.
   */
  private int position;

  BannerDisplayPosition(String name, int position){
    this.name = name;
    this.position = position;
  }

  public String getName(){
    return name;
  }
  public void setName(String name){
    this.name = name;
  }
  public int getPosition() {
    return position;
  }

  /**
   * Each enum constant is a single shared instance, so this setter changes the value that every
   * user of that constant sees.
   */
  public void setPosition(int position) {
    this.position = position;
  }
}
