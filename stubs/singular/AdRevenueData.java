/* Stand-in for the attribution SDK's ad revenue (see Singular). */
package singular;

public class AdRevenueData {
    final String network;
    final String currency;
    final double revenue;

    public AdRevenueData(String network, String currency, double revenue) {
        this.network = network;
        this.currency = currency;
        this.revenue = revenue;
    }
}
