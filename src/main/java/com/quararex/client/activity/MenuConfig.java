/*
 * Builds three static lists in a static initializer that runs once when the class is first loaded.
 * menuGroups holds two groups of Margins entries: a main group of eight and a more group of three.
 * menuItems is a flat list of only the main group's eight entries, added in the same order.
 * extraGroups holds two further groups, of one and two entries, whose entries also set bottom.
 * Readers get each list's order from the order of the add calls.
 */
package com.quararex.client.activity;

import java.util.ArrayList;
import java.util.List;

public final class MenuConfig {
    /**
     * Two inner lists: index 0 holds the entry with left 16, and index 1 holds the entries with
     * left 17 then 18.
     */
    public static       List  extraGroups;
    /**
     * Two inner lists: index 0 is the main group and index 1 is the more group.
     */
    public static       List  menuGroups;
    /**
     * Flat list of the main group's entries only, so it has eight entries while menuGroups holds
     * eleven.
     */
    public static       List  menuItems;

    static {
        // Only menuItems and menuGroups are created here; extraGroups stays null until the more
        // group has been stored.
        MenuConfig.menuItems = new ArrayList();
        MenuConfig.menuGroups = new ArrayList();

        // Entries are added in the order of their left values 9, 16, 2, 3, 4, 5, 1, 17, not in
        // sorted order, and each goes into both menuItems and this group.
        List mainGroup = new ArrayList();

        Margins mainItem9 = new Margins();
        mainItem9.left = 9;
        mainItem9.top = 2130837708;
        mainItem9.right = 2131230741;
        MenuConfig.menuItems.add(mainItem9);
        mainGroup.add(mainItem9);

        Margins mainItem16 = new Margins();
        mainItem16.left = 16;
        mainItem16.top = 2130837727;
        mainItem16.right = 2131230742;
        MenuConfig.menuItems.add(mainItem16);
        mainGroup.add(mainItem16);

        Margins mainItem2 = new Margins();
        mainItem2.left = 2;
        mainItem2.top = 2130837716;
        mainItem2.right = 2131230746;
        MenuConfig.menuItems.add(mainItem2);
        mainGroup.add(mainItem2);

        Margins mainItem3 = new Margins();
        mainItem3.left = 3;
        mainItem3.top = 2130837690;
        mainItem3.right = 2131230747;
        MenuConfig.menuItems.add(mainItem3);
        mainGroup.add(mainItem3);

        Margins mainItem4 = new Margins();
        mainItem4.left = 4;
        mainItem4.top = 2130837687;
        mainItem4.right = 2131230751;
        MenuConfig.menuItems.add(mainItem4);
        mainGroup.add(mainItem4);

        Margins mainItem5 = new Margins();
        mainItem5.left = 5;
        mainItem5.top = 2130837719;
        mainItem5.right = 2131230748;
        MenuConfig.menuItems.add(mainItem5);
        mainGroup.add(mainItem5);

        Margins mainItem1 = new Margins();
        mainItem1.left = 1;
        mainItem1.top = 2130837709;
        mainItem1.right = 2131230743;
        MenuConfig.menuItems.add(mainItem1);
        mainGroup.add(mainItem1);


        // The eighth main entry, left 17, follows the same pattern of going into both lists.
        Margins margins = new Margins();
        margins.left = 17;
        margins.top =  2130837722;
        margins.right = 2131231046;

        MenuConfig.menuItems.add(margins);
        mainGroup.add(margins);



        // Added first, so menuGroups.get(0) returns this group.
        MenuConfig.menuGroups.add(mainGroup);


        // Entries with left 6, 7 and 8 go only into this group and never into menuItems.
        List moreGroup = new ArrayList();

        Margins moreItem6 = new Margins();
        moreItem6.left = 6;
        moreItem6.top = 2130837715;
        moreItem6.right = 2131230753;
        moreGroup.add(moreItem6);

        Margins moreItem7 = new Margins();
        moreItem7.left = 7;
        moreItem7.top = 2130837712;
        moreItem7.right = 2131230749;
        moreGroup.add(moreItem7);

        Margins moreItem8 = new Margins();
        moreItem8.left = 8;
        moreItem8.top = 2130837704;
        moreItem8.right = 2131230750;
        moreGroup.add(moreItem8);

        MenuConfig.menuGroups.add(moreGroup);
        // Created only after both menu groups are stored.
        MenuConfig.extraGroups = new ArrayList();


        List firstExtraGroup = new ArrayList();
        // Extra entries set bottom as well; the menu entries above leave it unset. Left 16 and 17
        // reappear here with other top and right numbers than in the main group.
        Margins extraItem16 = new Margins();
        extraItem16.left = 16;
        extraItem16.right = 2131230764;
        extraItem16.top = 2130837697;
        extraItem16.bottom = 2131230765;
        firstExtraGroup.add(extraItem16);

        List secondExtraGroup = new ArrayList();
        Margins extraItem17 = new Margins();
        extraItem17.left = 17;
        extraItem17.top = 2130837698;
        extraItem17.right = 2131230766;
        extraItem17.bottom = 2131230767;
        secondExtraGroup.add(extraItem17);

        Margins extraItem18 = new Margins();
        extraItem18.left = 18;
        extraItem18.top = 2130837696;
        extraItem18.right = 2131230768;
        extraItem18.bottom = 2131230769;
        secondExtraGroup.add(extraItem18);

        // The add order fixes the indexes: the single-entry group is at 0 and the two-entry group
        // is at 1.
        MenuConfig.extraGroups.add(firstExtraGroup);
        MenuConfig.extraGroups.add(secondExtraGroup);


    }
}
