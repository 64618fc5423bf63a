/*
 * Adds up travelled distance from successive coordinate pairs. When asked, it also computes the
 * latest speed and a running average speed in km/h. Three getters format these values with at most
 * two decimals.
 */
package tools;

import java.text.DecimalFormat;

public class DistanceCounter {

    /**
     * "#.##" rounds to two decimals and drops trailing zeros: 3.456 prints as 3.46 and 2.0 prints
     * as 2.
     */
    DecimalFormat df =  new  DecimalFormat("#.##");
    /**
     * Milliseconds per hour (3,600,000), used to turn km per millisecond into km/h.
     */
    long militohour=1000*60*60;
    Double lastkm=0.0;
    long kmspeedtime=0;
    Double kmspeed=0.0;
    Double averagespeed=0.0;
    Double bobotaverage=1.0;
    public DistanceCounter() {

    }

    public void addcountKM(MyFormula.TitikKordinat from, MyFormula.TitikKordinat to, Boolean coundSpeed) {
        Double nowkm= MyFormula.getDistanceFromLatLonInKm(from, to);
        lastkm +=  nowkm;


        if(coundSpeed) {
            long time = System.currentTimeMillis();
            // The first timed call only records the time, because no interval exists yet.
            if (kmspeedtime == 0) {
                kmspeedtime = time;
            } else {
                long timereal = (time - kmspeedtime);
                // For example, 0.05 km over 6000 ms gives 0.05 * 3600000 / 6000 = 30 km/h. A zero
                // interval yields infinity or NaN, which is reset to 0 below.
                kmspeed = (nowkm * militohour) / timereal;


                if(kmspeed.isInfinite() || kmspeed.isNaN())
                {
                    kmspeed=0.0;
                }

                kmspeedtime = time;

                // Weighted running mean: an average of 30 at weight 1 plus a new speed of 10 gives
                // (30 + 10) / 2 = 20, and the weight becomes 2. It is skipped only while the
                // average and the new speed are both 0.
                Double speedPlusAvg=averagespeed*bobotaverage+kmspeed;
                if(speedPlusAvg > 0) {
                    averagespeed=(speedPlusAvg)/(bobotaverage+1);
                    bobotaverage++;

                    if(averagespeed.isInfinite() || averagespeed.isNaN())
                    {
                        averagespeed=0.0;
                    }
                }
            }
        }

    }

    public String getDistance(){

        String km2digit ="0";
/* Round the double to 2 decimals */

        try {
            km2digit = df.format(lastkm);
        }catch (Exception e)
        {

        }


        return km2digit+" Km";
    }

    public String getSpeed() {
        String kmspeed2digit="0";
        try {
            kmspeed2digit=df.format(kmspeed);
        }catch (Exception e)
        {

        }

        return kmspeed2digit+" Km/h";
    }

    public String getSpeedAvg() {
        String averagespeed2digit="0";
        try {
            averagespeed2digit=df.format(averagespeed);
        }catch (Exception e)
        {

        }
        return averagespeed2digit+" Km/h";
    }
}
