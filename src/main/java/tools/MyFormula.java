/*
 * Holds the coordinate, marker and line-segment value types, plus a great-circle distance between
 * two coordinates on a sphere.
 */
package tools;

public class MyFormula {
    public static Double getDistanceFromLatLonInKm(TitikKordinat titik1, TitikKordinat titik2) {
        Double result=0.0;

        Double toradian=Math.PI/180;

        Double radLat1=titik1.lati*toradian;
        Double radLon1=titik1.longi*toradian;
        Double radLat2=titik2.lati*toradian;
        Double radLon2=titik2.longi*toradian;

        // earth diameter in km
        Double diamter=12742.0;

        Double dLat = radLat2-radLat1;
        Double dLon = radLon2-radLon1;
        // Haversine formula: (1 - cos x) / 2 equals sin²(x / 2), and the distance is the diameter
        // times asin(sqrt(a)). Points one degree of latitude apart give asin(sqrt(a)) ≈ 0.008727,
        // so about 12742 × 0.008727 ≈ 111.2 km.
        Double a =
                (1-Math.cos(dLat))/2 +
                        (1-Math.cos(dLon))/2 * Math.cos(radLat1) * Math.cos(radLat2)
                ;

        result=diamter*Math.asin(Math.sqrt(a));
        return result;
    }

    public static class MyMarker {
        public String text;
        public TitikKordinat koordinat;
    }

    public static class MyLineCancas {
        public MyLineCancas(TitikKordinat from, TitikKordinat to) {
            this.from = from;
            this.to = to;
        }

        public TitikKordinat from, to;
    }

    public static class TitikKordinat {
        public Double lati, longi;
        public float akurasi;
    }
}
