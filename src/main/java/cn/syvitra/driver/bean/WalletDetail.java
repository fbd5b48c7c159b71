/*
 * Holds wallet figures as plain float properties: a balance, a frozen balance, an available
 * balance and ten numbered deal amounts, each reached through its own getter and setter. The class
 * does no arithmetic, so nothing ties the available balance to balance minus frozen; each value is
 * stored exactly as given.
 */
package cn.syvitra.driver.bean;

/**
 * 钱包信息
 */

public class WalletDetail {
    /**
     * Every field is a primitive float, so an unset value reads as 0.0f and cannot be told apart
     * from a real zero.
     */
    private float walletAccountBalance;
    private float walletAccountFreezingBalance;
    /**
     * Stored independently of the two fields above; its setter does not update them, and setting
     * them does not change this one.
     */
    private float walletAccountAvaliableBalance;
    /**
     * The ten deal amounts are separate fields rather than an array, so code that needs them in
     * order must call getWalletAccountDealAmountOne through getWalletAccountDealAmountTen in turn.
     */
    private float walletAccountDealAmountOne;
    private float walletAccountDealAmountTwo;
    private float walletAccountDealAmountThree;
    private float walletAccountDealAmountFour;
    private float walletAccountDealAmountFive;
    private float walletAccountDealAmountSix;
    private float walletAccountDealAmountSeven;
    private float walletAccountDealAmountEight;
    private float walletAccountDealAmountNine;
    private float walletAccountDealAmountTen;

    /**
     * A float keeps a 24-bit significand, about seven significant decimal digits: near 100000 the
     * gap between neighbouring values is 2^-7 = 0.0078125, so 100000.01f is held as
     * 100000.0078125.
     */
    public float getWalletAccountBalance() {
        return walletAccountBalance;
    }

    /**
     * Accepts any float, including negative values, NaN and infinities; no range check is made.
     */
    public void setWalletAccountBalance(float walletAccountBalance) {
        this.walletAccountBalance = walletAccountBalance;
    }

    public float getWalletAccountFreezingBalance() {
        return walletAccountFreezingBalance;
    }

    public void setWalletAccountFreezingBalance(float walletAccountFreezingBalance) {
        this.walletAccountFreezingBalance = walletAccountFreezingBalance;
    }

    public float getWalletAccountAvaliableBalance() {
        return walletAccountAvaliableBalance;
    }

    public void setWalletAccountAvaliableBalance(float walletAccountAvaliableBalance) {
        this.walletAccountAvaliableBalance = walletAccountAvaliableBalance;
    }

    public float getWalletAccountDealAmountOne() {
        return walletAccountDealAmountOne;
    }

    public void setWalletAccountDealAmountOne(float walletAccountDealAmountOne) {
        this.walletAccountDealAmountOne = walletAccountDealAmountOne;
    }

    public float getWalletAccountDealAmountTwo() {
        return walletAccountDealAmountTwo;
    }

    public void setWalletAccountDealAmountTwo(float walletAccountDealAmountTwo) {
        this.walletAccountDealAmountTwo = walletAccountDealAmountTwo;
    }

    public float getWalletAccountDealAmountThree() {
        return walletAccountDealAmountThree;
    }

    public void setWalletAccountDealAmountThree(float walletAccountDealAmountThree) {
        this.walletAccountDealAmountThree = walletAccountDealAmountThree;
    }

    public float getWalletAccountDealAmountFour() {
        return walletAccountDealAmountFour;
    }

    public void setWalletAccountDealAmountFour(float walletAccountDealAmountFour) {
        this.walletAccountDealAmountFour = walletAccountDealAmountFour;
    }

    public float getWalletAccountDealAmountFive() {
        return walletAccountDealAmountFive;
    }

    public void setWalletAccountDealAmountFive(float walletAccountDealAmountFive) {
        this.walletAccountDealAmountFive = walletAccountDealAmountFive;
    }

    public float getWalletAccountDealAmountSix() {
        return walletAccountDealAmountSix;
    }

    public void setWalletAccountDealAmountSix(float walletAccountDealAmountSix) {
        this.walletAccountDealAmountSix = walletAccountDealAmountSix;
    }

    public float getWalletAccountDealAmountSeven() {
        return walletAccountDealAmountSeven;
    }

    public void setWalletAccountDealAmountSeven(float walletAccountDealAmountSeven) {
        this.walletAccountDealAmountSeven = walletAccountDealAmountSeven;
    }

    public float getWalletAccountDealAmountEight() {
        return walletAccountDealAmountEight;
    }

    public void setWalletAccountDealAmountEight(float walletAccountDealAmountEight) {
        this.walletAccountDealAmountEight = walletAccountDealAmountEight;
    }

    public float getWalletAccountDealAmountNine() {
        return walletAccountDealAmountNine;
    }

    public void setWalletAccountDealAmountNine(float walletAccountDealAmountNine) {
        this.walletAccountDealAmountNine = walletAccountDealAmountNine;
    }

    /**
     * Last of the ten numbered slots; adding another amount means a new field with its own getter
     * and setter pair.
     */
    public float getWalletAccountDealAmountTen() {
        return walletAccountDealAmountTen;
    }

    public void setWalletAccountDealAmountTen(float walletAccountDealAmountTen) {
        this.walletAccountDealAmountTen = walletAccountDealAmountTen;
    }
}
