/*
 * Holds one training price option: its id, display name, real price as a double, a price token and
 * a change note. The class implements Parcelable so instances can be passed between Android
 * components. writeToParcel and the Parcel constructor mirror each other field for field, and
 * CREATOR rebuilds objects from a parcel.
 */
package com.talsatix.ttxcclub.constants;

import android.os.Parcel;
import android.os.Parcelable;

public class NewTrainPriceList implements Parcelable {
  private String trainPriceId;
  private String trainPriceName;
  private double realPrice;
  private String priceToken;
  private String changeIntroduction ;
  public String getChangeIntroduction() {
    return changeIntroduction;
  }

  public void setChangeIntroduction(String changeIntroduction) {
    this.changeIntroduction = changeIntroduction;
  }
  public String getTrainPriceId() {
    return trainPriceId;
  }

  public void setTrainPriceId(String trainPriceId) {
    this.trainPriceId = trainPriceId;
  }

  public String getTrainPriceName() {
    return trainPriceName;
  }

  public void setTrainPriceName(String trainPriceName) {
    this.trainPriceName = trainPriceName;
  }

  public double getRealPrice() {
    return realPrice;
  }

  public void setRealPrice(double realPrice) {
    this.realPrice = realPrice;
  }

  public String getPriceToken() {
    return priceToken;
  }

  public void setPriceToken(String priceToken) {
    this.priceToken = priceToken;
  }

  /**
   * Reads fields in the same order writeToParcel writes them: id, name, price, token,
   * introduction. Changing either side alone shifts every later field.
   */
  protected NewTrainPriceList(Parcel in) {
    trainPriceId = in.readString();
    trainPriceName = in.readString();
    realPrice = in.readDouble();
    priceToken = in.readString();
    changeIntroduction = in.readString();
  }

  public static final Creator<NewTrainPriceList> CREATOR = new Creator<NewTrainPriceList>() {
    @Override
    public NewTrainPriceList createFromParcel(Parcel in) {
      return new NewTrainPriceList(in);
    }

    @Override
    public NewTrainPriceList[] newArray(int size) {
      return new NewTrainPriceList[size];
    }
  };


  /**
   * Returns trainPriceName as this option's picker label.
   */
  public String getPickerViewText() {
    return trainPriceName;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(trainPriceId);
    dest.writeString(trainPriceName);
    dest.writeDouble(realPrice);
    dest.writeString(priceToken);
    dest.writeString(changeIntroduction);
  }

  @Override
  public int describeContents() {
    // Zero means no flag is set, since the object holds no file descriptors.
    return 0;
  }
}
