// Stand-in for the CMB (China Merchants Bank) pay SDK (not the real SDK): a payment result;
// respCode 0 means paid.
package cmbapi;

public class CMBResponse {
    public int respCode;
    public String respMsg;
}
