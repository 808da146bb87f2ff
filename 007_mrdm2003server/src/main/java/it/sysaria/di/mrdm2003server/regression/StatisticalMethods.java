/*
 * Computes quantiles of the F distribution by inverting the incomplete beta function, with helpers
 * for that function and for the logarithm of the gamma function. calcola_FI turns p and the
 * degrees of freedom into beta parameters, calls calcola_BI, and converts the beta quantile into
 * an F value. calcola_BI either iterates a relative update on a continued fraction or bisects on
 * calcola_B, and both paths use calcola_G for log-gamma values. Errors travel through the static
 * ier field and are also printed to standard output.
 */
package it.sysaria.di.mrdm2003server.regression;

public class StatisticalMethods {

    /**
     * Error code shared by every call. calcola_FI, calcola_BI and calcola_B reset it to 0 on their
     * main path and store a nonzero code on failure; the message printed next to each code gives
     * its meaning. A caller must read it right after the call it checks.
     */
    static int ier = 0;

    /**
     * Convergence threshold for the relative step xc in calcola_BI: the iteration stops once |xc|
     * falls below 1e-5.
     */
    private static final double SIG = 1.0e-5;
    private static final double ITMAX = 30;
    private static final double ZERO = 0.0;
    /**
     * Threshold on log(xt): at -170 or below, calcola_BI stops and returns 0, or 1 when p > 0.5.
     */
    private static final double SMEXE = -170;
    private static final double HUGE = 1.0E38;
    /**
     * Relative tolerance for calcola_B's two series: a term is dropped once it is at most 1e-6
     * times the running sum.
     */
    private static final double EPS = 1.0e-6;
    /**
     * Tiny factor in calcola_B: terms below it count as negligible, and a scaled term that grows
     * past 1 is multiplied by it.
     */
    private static final double EPS1 = 1.0e-78;
    /**
     * Negative log-scale step in calcola_B. The leading term's logarithm is compared with it to
     * decide whether exp is taken directly, and the finite sum counts how many multiples of it its
     * start term was shifted by.
     */
    private static final double ALEPS = -179.6016;
    private static final double ONE = 1.0;

    // inversa della funzione beta incompleta
    private static double calcola_BI(double p, double a, double b) {

        // Returns the x in [0, 1] whose calcola_B(x, a, b) value is p. If min(a, b) <= 1, or if
        // the larger parameter is at least ten times the smaller, a relative iteration runs
        // directly. Otherwise bisection runs first and the iteration is the fallback. Example: a =
        // 2, b = 25 iterates directly, while a = 3, b = 20 bisects because 30 <= 20 is false. On
        // failure x is returned, which is 0 unless bisection has set it, and ier is set.
        double x = 0.0;
        double xl, xr, xrmxl, fxl, fxr, fcs, p1;
        int ic;
        ier = 0;
        double sae = ZERO;
        double xt,   dtemp;
        double aa,bb,q0;
        int nc;

        // xl holds min(a, b) here. A non-positive minimum is rejected with ier 130 before any
        // logarithm of a or b is taken.
        xl = a<b?a:b;
        if (xl <= 0.0) {
            ier = 130;
            System.out.println("Calcola_BI: a o b minori o uguali a zero");
            return x;
        }
        if (xl <= 1.0) {
            // p must lie strictly inside (0, 1) because q0 takes log(p) or log(1 - p).
            if (p <= 0.0 || p >= 1.0) {
                ier = 129;
                System.out.println("Calcola_BI: probabilita' al di fuori del range 0-1");
                return x;
            }
            // q0 is the log target that the iteration matches: log(p), or log(1 - p) when p > 0.5.
            // In that case the final iterate is reflected to 1 - xt before it is returned.
            if (p <= 0.5) {
                aa = a;
                bb = b;
                q0 = log(p);
            } else {
                q0 = log(1.0-p);
                aa = a;
                bb = b;
            }

            // Starting point a / (a + b); for example, a = 0.5 and b = 2 give 0.2.
            xt = aa/(aa+bb);
            // dtemp collects the parts of qx that do not depend on xt: calcola_G log-gamma values
            // and logarithms of a, b and a + b. It is computed once, so each pass adds only the
            // xt-dependent terms.
            dtemp = calcola_G(aa+bb) - calcola_G(aa) - calcola_G(bb);
            dtemp = dtemp - (aa+bb)*log(aa+bb) + (aa-0.5)*log(aa) +
                                           (bb-0.5)*log(bb);
            dtemp = dtemp + 0.5*log(bb/aa) + aa*log(1.+bb/aa) +
                                           bb*log(1.+aa/bb);

            sae = ier;
            // At most 100 passes. Each pass evaluates a continued fraction at xt, compares the log
            // value qx with q0, and rescales xt.
            for (nc=1; nc<=100; nc++) {
                double afn;
                double zi, zz, c, xc;
                double temp = log(15.0 + aa + bb);
                double massimo = (xt*(aa+bb)-aa)>0.0?(xt*(aa+bb)-aa) : 0.0;
                // fn is the depth of the continued fraction and grows with a + b and with how far
                // xt(a + b) exceeds a. Example: a = 0.5, b = 2, xt = 0.2 gives 0 + 0.7 *
                // log(17.5)^2 ≈ 5.73, so afn starts at 6.
                double fn =  (massimo + 0.7 * temp * temp);
                temp = aa + fn + fn;
                afn = Math.floor(fn) + 1.0;
                c = 1.0 - (aa+bb) * xt / temp;
                // zi starts from a quadratic-root expression at depth fn, and the loop below folds
                // in the lower terms.
                zi = 2.0 / (c + sqrt ( c * c - 4.0 * fn * (fn-bb) * xt
                                    / (temp * temp) ) );


               // Backward evaluation: afn counts down and the loop exits at 0, so a start of 6
               // applies the terms for 5, 4, 3, 2 and 1. Each step makes two linear-fraction
               // updates using a, b and xt.
               do {
                    afn = afn - 1.0;
                    if (afn < 0.5) break;
                    temp = aa + afn + afn;
                    zi = (temp - 2.0) * ( temp -1.0 -
                                    afn*(afn-bb)*xt*zi/temp);
                    temp = aa + afn - 1.0;
                    zi = 1.0 / (1.0-temp*(temp+bb)*xt/zi);
                } while (afn >= 0.5);

                zz = zi;
                temp = log(xt);
                // Once xt is this small it is returned as 0, or as 1 for p > 0.5, instead of being
                // updated further.
                if (temp <= SMEXE) {
                    xt = 0.0;
                    if (p > 0.5) xt = 1.0-xt;
                    return  xt;
                }

                // qx is the log of the approximated incomplete beta value at xt. xc is the
                // relative step that would move qx toward q0.
                double qx = dtemp + aa*temp + bb*log(1.0-xt) + log(zz);
                   xc = (q0 - qx) * (1.0-xt) * zz / aa;
                // The step is clamped so xt stays in (0, 1): it can shrink to no less than 0.01 *
                // xt and can rise at most halfway to 1. Example: xt = 0.2 gives an upper bound 0.5
                // / 0.2 - 0.5 = 2, so xt can rise to 0.6 at most.
                xc = (xc < -0.99) ? -0.99 : xc;
                temp = 0.5 / xt - 0.5;
                xc = (xc < temp) ? xc : temp;
                xt = xt*(1.0+xc);
                // Converged when the relative step is below SIG. The p > 0.5 reflection is applied
                // only here and on the underflow exit.
                if (fabs(xc) < SIG) {
                   if (p > 0.5) xt = 1.0-xt;
                   return  xt;
                }
            }
            // Always true after the loop because nc ends at 101, so 100 passes without convergence
            // give ier 131 and a return of 0.
            if (nc > 100) {
                ier = 131;
                System.out.println("Calcola_BI: il valore non e' trovato in 100 iterazioni");
                return x;
            }

        } else {
            // xr holds max(a, b). The iteration is also chosen when the larger parameter is at
            // least ten times the smaller.
            xr = b<a?a:b;
            if (10.0 * xl  <= xr) {
                if (p <= 0.0 || p >= 1.0) {
                    ier = 129;
                    System.out.println("Calcola_BI: probabilita' al di fuori del range 0-1");
                    return x;
                }
                if (p <= 0.5) {
                    aa = a;
                    bb = b;
                    q0 = log(p);
                } else {
                    q0 = log(1.0-p);
                    aa = a;
                    bb = b;
                }

                // Same iteration as in the small-parameter branch.
                xt = aa/(aa+bb);
            dtemp = calcola_G(aa+bb) - calcola_G(aa) - calcola_G(bb);
            dtemp = dtemp - (aa+bb)*log(aa+bb) + (aa-0.5)*log(aa) +
                                           (bb-0.5)*log(bb);
            dtemp = dtemp + 0.5*log(bb/aa) + aa*log(1.+bb/aa) +
                                           bb*log(1.+aa/bb);

                    sae = ier;
                    for (nc=1; nc<=100; nc++) {
                        double zz, c, xc;
                        double afn;
                        double temp = log(15.0 + aa + bb);
                        double massimo = (xt * (aa + bb) - aa) > 0.0 ? (xt * (aa + bb) - aa) : 0.0;
                        double fn = (massimo + 0.7 * temp * temp);
                        temp = aa + fn + fn;
                        afn = Math.floor(fn) + 1.0;
                        c = 1.0 - (aa + bb) * xt / temp;
                        double zi = 2.0 / (c + sqrt(c * c - 4.0 * fn * (fn - bb) * xt
                                / (temp * temp)));


                        do {
                            afn = afn - 1.0;
                            if (afn < 0.5) break;
                            temp = aa + afn + afn;
                            zi = (temp - 2.0) * (temp - 1.0 -
                                    afn * (afn - bb) * xt * zi / temp);
                            temp = aa + afn - 1.0;
                            zi = 1.0 / (1.0 - temp * (temp + bb) * xt / zi);
                        } while (afn >= 0.5);

                        zz = zi;
                        temp = log(xt);
                        if (temp <= SMEXE) {
                            xt = 0.0;
                            if (p > 0.5) xt = 1.0-xt;
                            return  xt;
                        }

                        double qx = dtemp + aa * temp + bb * log(1.0 - xt) + log(zz);
                        xc = (q0 - qx) * (1.0 - xt) * zz / aa;
                        xc = (xc < -0.99) ? -0.99 : xc;
                        temp = 0.5 / xt - 0.5;
                        xc = (xc < temp) ? xc : temp;
                        xt = xt * (1.0 + xc);
                        if (fabs(xc) < SIG) {
                            if (p > 0.5) xt = 1.0-xt;
                            return  xt;
                        }
                    }
                    if (nc > 100) {
                        ier = 131;
                        System.out.println("Calcola_BI: il valore non e' trovato in 100 iterazioni");
                        return x;
                }

            } else {

             // ricerca per bisezione, con ripiego sul metodo iterativo
             ic = 0;
             // Bisection on [0, 1] tracks f(x) = calcola_B(x, a, b) - p, which is -p at 0 and 1 -
             // p at 1.
             xl = 0.0;
             xr = 1.0;

             fxl = -p;
             fxr = 1.0 - p;
             // The endpoint values share a sign only when p < 0 or p > 1; p equal to 0 or 1 passes
             // this check.
             if ( (fxl * fxr) > 0.0) {
                ier = 129;
                System.out.println("CalbBI : probabilita' al di fuori del range 0 - 1");
                return x;
             }

             do {

                 x = (xl + xr) * 0.5;
                 p1 = calcola_B(x, a,b);
                 // If calcola_B reports an error at the midpoint, bisection is dropped and the
                 // iteration runs from a / (a + b). Every path through it returns, so bisection
                 // never resumes.
                 if (ier != 0) {
                     if (p <= 0.0 || p >= 1.0) {
                         ier = 129;
                         System.out.println("Calcola_BI: probabilita' al di fuori del range 0-1");
                         return x;
                     }
                     if (p <= 0.5) {
                         aa = a;
                         bb = b;
                         q0 = log(p);
                     } else {
                         q0 = log(1.0-p);
                         aa = a;
                         bb = b;
                     }

            xt = aa/(aa+bb);
            dtemp = calcola_G(aa+bb) - calcola_G(aa) - calcola_G(bb);
            dtemp = dtemp - (aa+bb)*log(aa+bb) + (aa-0.5)*log(aa) +
                                           (bb-0.5)*log(bb);
            dtemp = dtemp + 0.5*log(bb/aa) + aa*log(1.+bb/aa) +
                                           bb*log(1.+aa/bb);

                    sae = ier;
                    for (nc=1; nc<=100; nc++) {
                        double zz, c, xc;
                        double afn;
                        double temp = log(15.0 + aa + bb);
                        double massimo = (xt * (aa + bb) - aa) > 0.0 ? (xt * (aa + bb) - aa) : 0.0;
                        double fn = (massimo + 0.7 * temp * temp);
                        temp = aa + fn + fn;
                        afn = Math.floor(fn) + 1.0;
                        c = 1.0 - (aa + bb) * xt / temp;
                        double zi = 2.0 / (c + sqrt(c * c - 4.0 * fn * (fn - bb) * xt
                                / (temp * temp)));


                        do {
                            afn = afn - 1.0;
                            if (afn < 0.5) break;
                            temp = aa + afn + afn;
                            zi = (temp - 2.0) * (temp - 1.0 -
                                    afn * (afn - bb) * xt * zi / temp);
                            temp = aa + afn - 1.0;
                            zi = 1.0 / (1.0 - temp * (temp + bb) * xt / zi);
                        } while (afn >= 0.5);

                        zz = zi;
                        temp = log(xt);
                        if (temp <= SMEXE) {
                            xt = 0.0;
                            if (p > 0.5) xt = 1.0-xt;
                            return  xt;
                        }

                        double qx = dtemp + aa * temp + bb * log(1.0 - xt) + log(zz);
                        xc = (q0 - qx) * (1.0 - xt) * zz / aa;
                        xc = (xc < -0.99) ? -0.99 : xc;
                        temp = 0.5 / xt - 0.5;
                        xc = (xc < temp) ? xc : temp;
                        xt = xt * (1.0 + xc);
                        if (fabs(xc) < SIG) {
                            if (p > 0.5) xt = 1.0-xt;
                            return  xt;
                        }
                    }
                    if (nc > 100) {
                        ier = 131;
                        System.out.println("Calcola_BI: il valore non e' trovato in 100 iterazioni");
                        return x;
                    }

                 }

                 // Keeps the half that still brackets a sign change. If f(x) and f(xl) differ in
                 // sign, or f(x) is 0, x becomes the right end; otherwise it becomes the left end.
                 fcs = p1 - p;
                 if (fcs * fxl <= 0.0) {
                     xr = x;
                     fxr = fcs;
                 } else {
                     xl = x;
                     fxl = fcs;
                 }

                 xrmxl = xr - xl;
                 // Both tolerances must hold. The width after k passes is 2^-k, which first meets
                 // the 1e-5 test at k = 17 (about 7.6e-6).
                 if ( xrmxl <= 1.0E-5 && fabs(fcs) <= 1.0E-6) return x;

                 // ic runs from 0 to 30, allowing 31 halvings.
                 ic =  ic + 1;
             } while ( ic <= 30);

            // After 31 halvings that fail to meet both tolerances, the iteration runs as a last
            // resort.
            if (p <= 0.0 || p >= 1.0) {
                ier = 129;
                System.out.println("Calcola_BI: probabilita' al di fuori del range 0-1");
                return x;
            }
            if (p <= 0.5) {
                aa = a;
                bb = b;
                q0 = log(p);
            } else {
                q0 = log(1.0-p);
                aa = a;
                bb = b;
            }

            xt = aa/(aa+bb);
            dtemp = calcola_G(aa+bb) - calcola_G(aa) - calcola_G(bb);
            dtemp = dtemp - (aa+bb)*log(aa+bb) + (aa-0.5)*log(aa) +
                                           (bb-0.5)*log(bb);
            dtemp = dtemp + 0.5*log(bb/aa) + aa*log(1.+bb/aa) +
                                           bb*log(1.+aa/bb);

                    sae = ier;
                    for (nc=1; nc<=100; nc++) {
                        double zz, c, xc;
                        double afn;
                        double temp = log(15.0 + aa + bb);
                        double massimo = (xt * (aa + bb) - aa) > 0.0 ? (xt * (aa + bb) - aa) : 0.0;
                        double fn = (massimo + 0.7 * temp * temp);
                        temp = aa + fn + fn;
                        afn = Math.floor(fn) + 1.0;
                        c = 1.0 - (aa + bb) * xt / temp;
                        double zi = 2.0 / (c + sqrt(c * c - 4.0 * fn * (fn - bb) * xt
                                / (temp * temp)));


                        do {
                            afn = afn - 1.0;
                            if (afn < 0.5) break;
                            temp = aa + afn + afn;
                            zi = (temp - 2.0) * (temp - 1.0 -
                                    afn * (afn - bb) * xt * zi / temp);
                            temp = aa + afn - 1.0;
                            zi = 1.0 / (1.0 - temp * (temp + bb) * xt / zi);
                        } while (afn >= 0.5);

                        zz = zi;
                        temp = log(xt);
                        if (temp <= SMEXE) {
                            xt = 0.0;
                            if (p > 0.5) xt = 1.0-xt;
                            return  xt;
                        }

                        double qx = dtemp + aa * temp + bb * log(1.0 - xt) + log(zz);
                        xc = (q0 - qx) * (1.0 - xt) * zz / aa;
                        xc = (xc < -0.99) ? -0.99 : xc;
                        temp = 0.5 / xt - 0.5;
                        xc = (xc < temp) ? xc : temp;
                        xt = xt * (1.0 + xc);
                        if (fabs(xc) < SIG) {
                            if (p > 0.5) xt = 1.0-xt;
                            return  xt;
                        }
                    }
                    if (nc > 100) {
                        ier = 131;
                        System.out.println("Calcola_BI: il valore non e' trovato in 100 iterazioni");
                        return x;
                    }

            }
        }
        return x;
     }
       private static double log(double x) {
        return Math.log(x);
    }
      private static double sqrt(double x) {
        return  Math.sqrt(x);
    }
      private static double fabs(double x) {
        return Math.abs(x);
    }
    /**
     * Prints with println, so text that already ends in a newline produces a blank line.
     */
    private static void printf(String x) {
        System.out.println(x);
    }


  /**
   * Returns the logarithm of the gamma function, not the gamma value, so calcola_G and its callers
   * work in log space.
   */
  private static double gamma(double x) {
    return LogGamma(x);
  }


  /**
   * Log-gamma for positive x. Above 10 it sums Stirling's asymptotic series. For 0 < x <= 10 it
   * shifts the argument above 10 with Γ(x+1) = xΓ(x) and subtracts the logs of the skipped
   * factors. For x <= 0 it prints a notice and returns 0.
   */
  private static double LogGamma(double x) {
    double Recxs, term, sum;
    double x10, EulerG, hlfLn2Pi;
    int xInt, k, x11;
    // Series coefficients read from index 1; index 0 is never read.
    double[] b={0.0,.0833333333333,-.00277777777778,0.000793650793651,
                  -0.000595238095238, 0.000841750841751 };

    EulerG = 0.577215664902;
    hlfLn2Pi = 0.918938533205;

    if (x > 10.0) {
      // term runs through x^-1, x^-3, …, x^-9 as it is multiplied by 1 / x^2 five times.
      Recxs = 1.0/(x*x);
      term = x;
      sum = (x - 0.5)*log(x) - x + hlfLn2Pi;
      for (k= 1; k<=5; k++){
        term = term*Recxs;
        sum = sum + b[k]*term;
      }
      return sum;
    }

    if (x > 0.0) {
      // Example x = 3.5: x becomes 2.5, x11 = 8 and x10 = 10.5, and the loop subtracts log(9.5)
      // down to log(3.5) (k = 1 to 7). x10 always lands in (10, 11], so the recursive call goes
      // straight to the series branch.
      x = x - 1.0;
      x11 = (int) (11.0-x);
      x10 = x + x11;
      xInt = (int) x;
      sum = 0.0;
      for(k=1; k<=x11-1; k++) {
        sum = sum - log(x10-k);
      }
      return ( sum + LogGamma(x10) );
    }

    if (x == 0.0){
      printf("\n!!x=0 in LogGamma; zero returned");
      return 0.0;
    }

    printf("\n!!x < 0 in LogGamma; zero returned");
    printf("\nUse reflection formula");
    return 0.0;
  }
    /**
     * Guards gamma against values above 1e38: it prints an error, sets ier to 1 and ends the whole
     * JVM through System.exit, so no caller ever receives such a value.
     */
    private static double calcola_G(double x) {
        double y;

        if ((y = gamma(x)) > 1.0e38 ) {
            printf("Errore nel calcolo della funzione gamma  !! \n");
            ier = 1;
            System.exit(1);
        }

        return y;
    }

    // funzione beta incompleta
    private static double   calcola_B(double x, double a, double b) {
        // Incomplete beta value at x for parameters a and b. It needs x in [0, 1] and positive a
        // and b; otherwise ier becomes 129 or 130 and 0 is returned. The result is a power-series
        // part xint plus, when the second parameter exceeds 1, a finite sum tot.
        double p = 0.0;

        int int1;
        double y, cnt, tot, p1, xint;
        double xb, aa, bb, pq, ps, px, d4;
        double da, db, c, temp1, wh;

        y = x;
        if (x > 1.0 || x < 0.0) {
            ier = 129;
            printf("CalcB : valore al di fuori del range 0 - 1\n");
            return p;
        }
        if (a <= 0.0 || b <= 0.0) {
            ier = 130;
            printf("CalcB : a o b minori o uguali a zero\n");
            return p;
        }

        ier = 0;
        aa = a;
        bb = b;
        int1 = 0;
        // For x <= 0.5 the parameters are swapped, y = 1 - x is used and the result is later taken
        // as 1 - p, so both series run at y >= 0.5. Example: x = 0.3, a = 2, b = 5 evaluates at y
        // = 0.7 with aa = 5 and bb = 2.
        if (x <= 0.5) {
           int1 = 1;
           aa = b;
           bb = a;
           y = 1.0 - y;
        }

        if (int1 == 0 && (x == 0.0 || x == 1.0)) {
            p = 0.0;
            if (int1 != 0) p = 1.0 - p;
            return p;
        }

        // ps is the fractional part of bb, set to 1 when bb is an integer: bb = 2.3 gives 0.3 and
        // bb = 3 gives 1.
        temp1 = floor(bb);
        ps = bb - temp1;
        if (bb == temp1) ps = 1.0;

        da = aa;
        db = bb;
        px =  da * log( y );
        d4 = log(da);
        pq = calcola_G(da+db);
        p1 = calcola_G(da);
        c = calcola_G(db);
        // xb is the logarithm of the first power-series term.
        xb = px + calcola_G(ps+da) - calcola_G(ps) - d4 - p1;
        // ib is 0 exactly when |xb| < 179.6016, because the truncated ratio then lies strictly
        // between -1 and 1. Only then is exp(xb) taken; otherwise the power-series part is 0.
        int ib = (int)(xb/ALEPS);

        if (ib == 0) {
            xint = exp(xb);
            cnt = da*xint;
            wh = 0.0;
            // Each new term is the previous cnt times (wh - ps) * y / wh, divided by da + wh.
            // Summing stops once the last added term is at most EPS times xint.
            do {
                wh = wh + 1.0;
                cnt = cnt * ((wh - ps) * y / wh);
                xb = cnt/(da+wh);
                xint = xint+xb;
            } while ( xb / EPS > xint);

            tot = 0.0;
        } else {
            xint = 0.0;
            tot = 0.0;
        }

        if (db > 1.0) {

            // xb is the log of the finite sum's first term. temp1 counts whole multiples of ALEPS
            // below zero (never negative), and cnt starts at exp(xb - temp1 * ALEPS). Example: xb
            // = -400 gives temp1 = 2 and cnt = exp(-40.7968).
            xb = px + db*log(1.0-y) + pq - p1 - log(db) - c;
            temp1 = xb/ALEPS;
            temp1 = floor (temp1);
            if (temp1 < 0.0) temp1 = 0.0;

            c = 1.0 / (1.0-y);
            ps = temp1;
            cnt = exp(xb - ps * ALEPS);
            ps = db;
            wh = db;

            // wh steps down from db - 1 and the sum ends at 0 or below; db = 3.5 visits 2.5, 1.5
            // and 0.5.
            do {
                wh = wh - 1.0;
                if (wh <= 0.0) {
                    p = tot + xint;
                    if (int1 != 0) p = 1.0 - p;
                    return p;
                }

                px = ps * c / (da+wh);
                // Early exit when the ratio px no longer grows the terms and the current term is
                // negligible: either cnt is at most EPS of tot, or cnt * px is at most EPS1.
                if (px <= 1.0 && (cnt / EPS <= tot || cnt <= EPS1 / px)) {
                    p = tot + xint;
                    if (int1 != 0) p = 1.0 -p;
                    return p;
                }
                cnt = cnt * px;
                // A term is added to tot only once temp1 has reached 0. A term above 1 is
                // multiplied by EPS1 and temp1 drops by one.
                if (cnt <= 1.0) {
                    ps = wh;
                    if (temp1 == 0.0) tot = tot + cnt;
                } else {
                    // riscalatura per evitare l'overflow
                    temp1 = temp1 - 1.0;
                    cnt = cnt * EPS1;
                    ps = wh;
                    if (temp1 == 0.0) tot = tot + cnt;
                }

            } while ( true);
        }
        // Reached when db <= 1, so only the power series contributes.
        p = tot + xint;
        if (int1 != 0) p = 1.0 - p;
        return  p;
    }

    private static double floor(double x) {
        return  Math.floor(x);
    }

    private static double exp(double x) {
        return Math.exp(x);
    }

    // inversa della distribuzione F con d1 e d2 gradi di liberta'
    public static double calcola_FI(double p, int d1, int d2) {

        // Uses beta parameters a = d1 / 2 and b = d2 / 2. For p <= 0.5 it inverts at p and returns
        // d2 x / (d1 (1 - x)); otherwise it inverts at 1 - p with a and b swapped and returns (1 /
        // x - 1) d2 / d1. Example: d1 = 2, d2 = 139 gives a = 1 and b = 69.5, and x = 0.02 gives
        // about 1.418.
        double a, b, x = 0.0;

        // p outside (0, 1) is rejected here with ier 130, before any beta work.
        if (p <= 0.0 || p >= 1.0) {
            ier = 130;
            printf("CalcFI : probabilita' al di fuori del range 0 - 1 \n");
            return x;
        }
        ier = 0;
        a = 0.5 * d1;
        b = 0.5 * d2;
        if (p <= 0.5) {
            x = calcola_BI(p,a,b);
            // Any calcola_BI error becomes ier 129, and calcola_BI's return value is passed
            // through unchanged.
            if (ier != 0) {
                ier = 129;
                printf("CalcFI : errore nel calcolo dell'inverso della beta \n");
                return x;
            }
            // A beta value at or above 1e38 is flagged as an infinite result with ier 35.
            if (x >= 1.0e38) {
                ier = 35;
                printf("CalcFI : il risultato e' infinito \n");
                return x;
            }
            x = (d2 * x)/(d1*(1.0-x));
            return x;
        } else {
            double pp = 1.0 - p;
            x = calcola_BI(pp,b,a);
            if (ier != 0) {
                ier = 129;
                printf("CalcFI : errore nel calcolo dell'inverso della beta \n");
                return x;
            }
            // x = 0 would make 1 / x infinite, so it is flagged with ier 35.
            if (x == 0.0) {
                ier = 35;
                printf("CalcFI : il risultato e' infinito \n");
                return x;
            }
            x = (1.0/x - 1.0) * d2/d1;
            return x;
        }
     }

   /**
    * Prints the F quantile for p ≈ 0.075 with 2 and 139 degrees of freedom; min(a, b) = 1 sends
    * calcola_BI straight to the iteration.
    */
   public static void main(String[] args) {
       System.out.println(calcola_FI(0.075000002980232, 2, 139));
    }
 }
