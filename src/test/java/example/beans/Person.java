/*
 * Test bean whose properties cover a String, an int, a String array, a nested Address bean and an
 * untyped List. Each has a plain getter and setter that stores or returns the reference as given.
 */
package example.beans;

import java.util.List;

public class Person {
  private String name;
  private int age;
  private String[] nicknames;
  private Address address;
  private List tags;

  public String getName() {
    return name;
  }

  public void setName(String v) {
    name = v;
  }

  public int getAge() {
    return age;
  }

  public void setAge(int v) {
    age = v;
  }

  public String[] getNicknames() {
    return nicknames;
  }

  public void setNicknames(String[] v) {
    nicknames = v;
  }

  public Address getAddress() {
    return address;
  }

  public void setAddress(Address v) {
    address = v;
  }

  public List getTags() {
    return tags;
  }

  public void setTags(List v) {
    tags = v;
  }
}
