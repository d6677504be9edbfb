/**
 * Compile-time constants; the DEBUG, VERBOSE and ULTRA_VERBOSE levels are all 0.
 */
public class Global 
{
static final int DEBUG = 0;
static final int VERBOSE = 0;
static final int ULTRA_VERBOSE = 0;

// possible values for constant FITNESS_METHOD
static final int FM_PA_P = 1; // P(A|D)
static final int FM_P_PA = 2; // P(D)/P(D|A)
static final int FM_BOTH = 3; // P(a|D)(1 - P(D|A))
static final int FM_BOTH_SCALED = 4; // P(a|D)(1 - P(D|A))/P(A)
static final int FM_Q = 5; // Q
static final int FM_L = 6; // L
static final int FM_QR = 7;// QR 
static final int FM_LR = 8;// LR
static final int FM_Q_QR = 9;// Q / QR
static final int FM_ALTERNATE_HAVG = 10; // Q / QR ALTERNATE
static final int FM_ALTERNATE = 11; // Q / QR ALTERNATE
static final int FM_MOD = 12; // Mod ALTERNATE
static final int FM_COS = 13; // Cos ALTERNATE
static final int FM_NORM_W = 14; // NormLW
static final int FM_WE = 15; // WE
static final int FM_TEST = 16; // Test Function
}
