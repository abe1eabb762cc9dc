/*
 * Holds a device name plus Android and SDK version strings, and defines a matching rule in equals
 * where the argument's version fields may act as wildcards.
 */
package com.webank.wbcloudfaceverify2.Request;

public class Phone {
    String name;
    String androidVerison;
    String sdkVersion;

    public Phone(String name, String androidVerison, String sdkVersion) {
        this.name = name;
        this.androidVerison = androidVerison;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        else
        {
            // Identity returns true before any field is read. Otherwise only an object whose class
            // is exactly Phone is compared, so subclass instances never match.
            if (this == o)
            {
                return true;
            }
            else if (o.getClass() == Phone.class)
            {
                Phone cp = (Phone) o;
                // A version of "0" in the argument matches any value in this object, while the
                // names must always be equal. For example, this ("A","13","33") equals the
                // argument ("A","0","33"), but not the other way round, since only the argument's
                // zeros are checked. The argument's three fields must be non-null, as each is
                // dereferenced.
                if(cp.sdkVersion.equals("0") && cp.androidVerison.equals("0")){
                    return cp.name.equals(name);
                }else if(cp.androidVerison.equals("0")){
                    return (cp.sdkVersion.equals(sdkVersion) && cp.name.equals(name));
                }else if(cp.sdkVersion.equals("0")){
                    return (cp.androidVerison.equals(androidVerison) && cp.name.equals(name));
                }else{
                    return (cp.name.equals(name)
                            && cp.androidVerison.equals(androidVerison)
                            && cp.sdkVersion.equals(sdkVersion));
                }


            }
            else
            {
                return false;
            }
        }
    }

    public String getAndroidVerison() {
        return androidVerison;
    }

    public String getName() {
        return name;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAndroidVerison(String androidVerison) {
        this.androidVerison = androidVerison;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        return "Phone{" +
                "name='" + name + '\'' +
                ", androidVerison='" + androidVerison + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
