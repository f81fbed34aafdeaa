/*
 * Test bean with one String property, city, behind a plain getter and setter.
 */
package example.beans;

public class Address {
  private String city;

  public String getCity() {
    return city;
  }

  public void setCity(String v) {
    city = v;
  }
}
