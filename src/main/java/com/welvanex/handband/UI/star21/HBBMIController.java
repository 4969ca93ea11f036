/*
 * Suggests a daily step goal from height, weight, age, sex, a day count and an average value. The
 * constructor stores the inputs and fills two lookup tables. BIMArray holds BMI cut-offs by sex
 * and age, and goalArray holds step goals by sex, age band, BMI class and day. getSuggestGoalSteps
 * clamps day and age, computes BMI, picks the band and class, and reads the goal. It then uses
 * 4000 if the slot is empty and adds the signed offset from adjustGoalSteps.
 */
package com.welvanex.handband.UI.star21;

public class HBBMIController {
    /**
     * BMICalculate divides weight by the square of this value, and the cut-offs lie in the 17–28
     * range, so height is expected in metres and weight in kilograms (1.75 and 70 give about
     * 22.86).
     */
    private float height=0;
    private float weight=0;
    /**
     * getSuggestGoalSteps clamps this in place to 7–65, and it then selects both the age band and
     * the BIMArray row; zero or negative makes that method return 0.
     */
    private int age=0;
    /**
     * Used as the first index of both tables, so only 0 and 1 are valid; any other value throws
     * ArrayIndexOutOfBoundsException when a goal is looked up.
     */
    private int sex=0;
    /**
     * Used directly as the last goalArray index after being capped at 90; a negative value is not
     * clamped and throws when indexed.
     */
    private int day=0;
    /**
     * Only compared with 900 in adjustGoalSteps: above 900 raises the goal, and 900 or below
     * lowers it.
     */
    private int avg=0;
    /**
     * Indexed [sex][age band][BMI class][day slot]; band slot 4 and day slots 91–99 are never
     * written and stay 0.
     */
    private int goalArray[][][][]=new int[2][5][4][100];
    /**
     * Indexed [sex][age][cut-off]: BMI at or above [2] is class 3, at or above [1] is class 2, at
     * or above [0] is class 1, otherwise class 0. Rows for ages 0–6 stay 0 and are never read
     * because age is clamped to at least 7.
     */
    private float BIMArray[][][]=new float[2][66][3];


    /**
     * Stores the inputs without validation, then fills both tables; getSuggestGoalSteps reads the
     * tables directly, so they must be filled before it runs.
     */
    public HBBMIController(float h, float w, int a, int s, int d,int av) {
        height=h;
        weight=w;
        age=a;
        sex=s;
        day=d;
        avg=av;

        initGoalArray();
        initBIMArray();
    }

    /**
     * Fills goalArray in eight day blocks. The counter is 1-based and writes slot i-1, so the
     * blocks cover slots 0–6, 7–13, 14–20, 21–30, 31–41, 42–55, 56–69 and 70–90. The two sex rows
     * hold identical values in bands 0–2 and differ only in band 3. Class 0 of band 0 is never
     * written, because children's BIMArray rows have a 0 lower cut-off and any positive BMI lands
     * in class 1 or higher.
     */
    private void initGoalArray() {
        int i;

        // getSuggestGoalSteps indexes with day itself, so day values 0 through 6 read this block.
        for (i=1;i<=7;i++) {
            goalArray[0][0][1][i-1]=3500;
            goalArray[0][0][2][i-1]=3000;
            goalArray[0][0][3][i-1]=2500;

            goalArray[0][1][0][i-1]=3500;
            goalArray[0][1][1][i-1]=4500;
            goalArray[0][1][2][i-1]=4000;
            goalArray[0][1][3][i-1]=3000;

            goalArray[0][2][0][i-1]=3500;
            goalArray[0][2][1][i-1]=4000;
            goalArray[0][2][2][i-1]=4000;
            goalArray[0][2][3][i-1]=3000;

            goalArray[0][3][0][i-1]=3500;
            goalArray[0][3][1][i-1]=4000;
            goalArray[0][3][2][i-1]=3500;
            goalArray[0][3][3][i-1]=3000;


            goalArray[1][0][1][i-1]=3500;
            goalArray[1][0][2][i-1]=3000;
            goalArray[1][0][3][i-1]=2500;

            goalArray[1][1][0][i-1]=3500;
            goalArray[1][1][1][i-1]=4500;
            goalArray[1][1][2][i-1]=4000;
            goalArray[1][1][3][i-1]=3000;

            goalArray[1][2][0][i-1]=3500;
            goalArray[1][2][1][i-1]=4000;
            goalArray[1][2][2][i-1]=4000;
            goalArray[1][2][3][i-1]=3000;

            goalArray[1][3][0][i-1]=3000;
            goalArray[1][3][1][i-1]=3500;
            goalArray[1][3][2][i-1]=3000;
            goalArray[1][3][3][i-1]=3000;
        }
        // Within a block the class columns do not rise steadily: band 1 peaks at class 1 (5000
        // here) and drops to 3500 at class 3.
        for (i=8;i<=14;i++) {
            goalArray[0][0][1][i-1]=4000;
            goalArray[0][0][2][i-1]=3300;
            goalArray[0][0][3][i-1]=3000;

            goalArray[0][1][0][i-1]=4000;
            goalArray[0][1][1][i-1]=5000;
            goalArray[0][1][2][i-1]=4300;
            goalArray[0][1][3][i-1]=3500;

            goalArray[0][2][0][i-1]=4000;
            goalArray[0][2][1][i-1]=4500;
            goalArray[0][2][2][i-1]=4500;
            goalArray[0][2][3][i-1]=3500;

            goalArray[0][3][0][i-1]=3800;
            goalArray[0][3][1][i-1]=4300;
            goalArray[0][3][2][i-1]=3800;
            goalArray[0][3][3][i-1]=3200;


            goalArray[1][0][1][i-1]=4000;
            goalArray[1][0][2][i-1]=3300;
            goalArray[1][0][3][i-1]=3000;

            goalArray[1][1][0][i-1]=4000;
            goalArray[1][1][1][i-1]=5000;
            goalArray[1][1][2][i-1]=4300;
            goalArray[1][1][3][i-1]=3500;

            goalArray[1][2][0][i-1]=4000;
            goalArray[1][2][1][i-1]=4500;
            goalArray[1][2][2][i-1]=4500;
            goalArray[1][2][3][i-1]=3500;

            goalArray[1][3][0][i-1]=3300;
            goalArray[1][3][1][i-1]=3800;
            goalArray[1][3][2][i-1]=3300;
            goalArray[1][3][3][i-1]=3200;
        }
        for (i=15;i<=21;i++) {
            goalArray[0][0][1][i-1]=4800;
            goalArray[0][0][2][i-1]=3800;
            goalArray[0][0][3][i-1]=3600;

            goalArray[0][1][0][i-1]=4800;
            goalArray[0][1][1][i-1]=5500;
            goalArray[0][1][2][i-1]=4800;
            goalArray[0][1][3][i-1]=4100;

            goalArray[0][2][0][i-1]=4500;
            goalArray[0][2][1][i-1]=5000;
            goalArray[0][2][2][i-1]=5000;
            goalArray[0][2][3][i-1]=4300;

            goalArray[0][3][0][i-1]=4200;
            goalArray[0][3][1][i-1]=4600;
            goalArray[0][3][2][i-1]=4100;
            goalArray[0][3][3][i-1]=3600;


            goalArray[1][0][1][i-1]=4800;
            goalArray[1][0][2][i-1]=3800;
            goalArray[1][0][3][i-1]=3600;

            goalArray[1][1][0][i-1]=4800;
            goalArray[1][1][1][i-1]=5500;
            goalArray[1][1][2][i-1]=4800;
            goalArray[1][1][3][i-1]=4100;

            goalArray[1][2][0][i-1]=4500;
            goalArray[1][2][1][i-1]=5000;
            goalArray[1][2][2][i-1]=5000;
            goalArray[1][2][3][i-1]=4300;

            goalArray[1][3][0][i-1]=3700;
            goalArray[1][3][1][i-1]=4100;
            goalArray[1][3][2][i-1]=3600;
            goalArray[1][3][3][i-1]=3600;
        }
        for (i=22;i<=31;i++) {
            goalArray[0][0][1][i-1]=5800;
            goalArray[0][0][2][i-1]=4800;
            goalArray[0][0][3][i-1]=4600;

            goalArray[0][1][0][i-1]=5800;
            goalArray[0][1][1][i-1]=6500;
            goalArray[0][1][2][i-1]=5800;
            goalArray[0][1][3][i-1]=5000;

            goalArray[0][2][0][i-1]=5500;
            goalArray[0][2][1][i-1]=5500;
            goalArray[0][2][2][i-1]=5800;
            goalArray[0][2][3][i-1]=5300;

            goalArray[0][3][0][i-1]=4700;
            goalArray[0][3][1][i-1]=4900;
            goalArray[0][3][2][i-1]=4400;
            goalArray[0][3][3][i-1]=4400;


            goalArray[1][0][1][i-1]=5800;
            goalArray[1][0][2][i-1]=4800;
            goalArray[1][0][3][i-1]=4600;

            goalArray[1][1][0][i-1]=5800;
            goalArray[1][1][1][i-1]=6500;
            goalArray[1][1][2][i-1]=5800;
            goalArray[1][1][3][i-1]=5000;

            goalArray[1][2][0][i-1]=5500;
            goalArray[1][2][1][i-1]=5500;
            goalArray[1][2][2][i-1]=5800;
            goalArray[1][2][3][i-1]=5300;

            goalArray[1][3][0][i-1]=4200;
            goalArray[1][3][1][i-1]=4400;
            goalArray[1][3][2][i-1]=3900;
            goalArray[1][3][3][i-1]=4400;
        }
        for (i=32;i<=42;i++) {
            goalArray[0][0][1][i-1]=6800;
            goalArray[0][0][2][i-1]=5800;
            goalArray[0][0][3][i-1]=5600;

            goalArray[0][1][0][i-1]=7000;
            goalArray[0][1][1][i-1]=7500;
            goalArray[0][1][2][i-1]=6800;
            goalArray[0][1][3][i-1]=6200;

            goalArray[0][2][0][i-1]=6500;
            goalArray[0][2][1][i-1]=6500;
            goalArray[0][2][2][i-1]=6800;
            goalArray[0][2][3][i-1]=6300;

            goalArray[0][3][0][i-1]=5300;
            goalArray[0][3][1][i-1]=5200;
            goalArray[0][3][2][i-1]=4700;
            goalArray[0][3][3][i-1]=5400;


            goalArray[1][0][1][i-1]=6800;
            goalArray[1][0][2][i-1]=5800;
            goalArray[1][0][3][i-1]=5600;

            goalArray[1][1][0][i-1]=7000;
            goalArray[1][1][1][i-1]=7500;
            goalArray[1][1][2][i-1]=6800;
            goalArray[1][1][3][i-1]=6200;

            goalArray[1][2][0][i-1]=6500;
            goalArray[1][2][1][i-1]=6500;
            goalArray[1][2][2][i-1]=6800;
            goalArray[1][2][3][i-1]=6300;

            goalArray[1][3][0][i-1]=4800;
            goalArray[1][3][1][i-1]=4700;
            goalArray[1][3][2][i-1]=4200;
            goalArray[1][3][3][i-1]=5400;
        }
        for (i=43;i<=56;i++) {
            goalArray[0][0][1][i-1]=8000;
            goalArray[0][0][2][i-1]=6800;
            goalArray[0][0][3][i-1]=7000;

            goalArray[0][1][0][i-1]=8000;
            goalArray[0][1][1][i-1]=8500;
            goalArray[0][1][2][i-1]=7800;
            goalArray[0][1][3][i-1]=7400;

            goalArray[0][2][0][i-1]=7500;
            goalArray[0][2][1][i-1]=7500;
            goalArray[0][2][2][i-1]=8000;
            goalArray[0][2][3][i-1]=7300;

            goalArray[0][3][0][i-1]=5600;
            goalArray[0][3][1][i-1]=5500;
            goalArray[0][3][2][i-1]=5100;
            goalArray[0][3][3][i-1]=6200;


            goalArray[1][0][1][i-1]=8000;
            goalArray[1][0][2][i-1]=6800;
            goalArray[1][0][3][i-1]=7000;

            goalArray[1][1][0][i-1]=8000;
            goalArray[1][1][1][i-1]=8500;
            goalArray[1][1][2][i-1]=7800;
            goalArray[1][1][3][i-1]=7400;

            goalArray[1][2][0][i-1]=7500;
            goalArray[1][2][1][i-1]=7500;
            goalArray[1][2][2][i-1]=8000;
            goalArray[1][2][3][i-1]=7300;

            goalArray[1][3][0][i-1]=5100;
            goalArray[1][3][1][i-1]=5000;
            goalArray[1][3][2][i-1]=4600;
            goalArray[1][3][3][i-1]=6200;
        }
        for (i=57;i<=70;i++) {
            goalArray[0][0][1][i-1]=9200;
            goalArray[0][0][2][i-1]=7800;
            goalArray[0][0][3][i-1]=8000;

            goalArray[0][1][0][i-1]=9000;
            goalArray[0][1][1][i-1]=9500;
            goalArray[0][1][2][i-1]=8800;
            goalArray[0][1][3][i-1]=8600;

            goalArray[0][2][0][i-1]=8500;
            goalArray[0][2][1][i-1]=8500;
            goalArray[0][2][2][i-1]=9000;
            goalArray[0][2][3][i-1]=8300;

            goalArray[0][3][0][i-1]=5800;
            goalArray[0][3][1][i-1]=5800;
            goalArray[0][3][2][i-1]=5600;
            goalArray[0][3][3][i-1]=6800;


            goalArray[1][0][1][i-1]=9200;
            goalArray[1][0][2][i-1]=7800;
            goalArray[1][0][3][i-1]=8000;

            goalArray[1][1][0][i-1]=9000;
            goalArray[1][1][1][i-1]=9500;
            goalArray[1][1][2][i-1]=8800;
            goalArray[1][1][3][i-1]=8600;

            goalArray[1][2][0][i-1]=8500;
            goalArray[1][2][1][i-1]=8500;
            goalArray[1][2][2][i-1]=9000;
            goalArray[1][2][3][i-1]=8300;

            goalArray[1][3][0][i-1]=5300;
            goalArray[1][3][1][i-1]=5300;
            goalArray[1][3][2][i-1]=5100;
            goalArray[1][3][3][i-1]=6800;
        }
        // This block reaches slot 90, the same value that getSuggestGoalSteps caps day at.
        for (i=71;i<=91;i++) {
            goalArray[0][0][1][i-1]=10400;
            goalArray[0][0][2][i-1]=9800;
            goalArray[0][0][3][i-1]=10000;

            goalArray[0][1][0][i-1]=10000;
            goalArray[0][1][1][i-1]=10500;
            goalArray[0][1][2][i-1]=9800;
            goalArray[0][1][3][i-1]=9800;

            goalArray[0][2][0][i-1]=9500;
            goalArray[0][2][1][i-1]=10000;
            goalArray[0][2][2][i-1]=10000;
            goalArray[0][2][3][i-1]=9300;

            goalArray[0][3][0][i-1]=5900;
            goalArray[0][3][1][i-1]=6100;
            goalArray[0][3][2][i-1]=6200;
            goalArray[0][3][3][i-1]=6800;


            goalArray[1][0][1][i-1]=10400;
            goalArray[1][0][2][i-1]=9800;
            goalArray[1][0][3][i-1]=10000;

            goalArray[1][1][0][i-1]=10000;
            goalArray[1][1][1][i-1]=10500;
            goalArray[1][1][2][i-1]=9800;
            goalArray[1][1][3][i-1]=9800;

            goalArray[1][2][0][i-1]=9500;
            goalArray[1][2][1][i-1]=10000;
            goalArray[1][2][2][i-1]=10000;
            goalArray[1][2][3][i-1]=9300;

            goalArray[1][3][0][i-1]=5400;
            goalArray[1][3][1][i-1]=5600;
            goalArray[1][3][2][i-1]=5700;
            goalArray[1][3][3][i-1]=6800;
        }
    }

    /**
     * Children's rows (ages 7–17) get only the class-2 and class-3 cut-offs, so [0] stays 0.0 and
     * a child's BMI never reaches class 0. Adult rows (18–65) use 18.5, 24.0 and 28.0 for both
     * sexes.
     */
    private void initBIMArray() {
        BIMArray[0][7][1]=17.4f;
        BIMArray[0][7][2]=19.2f;
        BIMArray[0][8][1]=18.1f;
        BIMArray[0][8][2]=20.3f;
        BIMArray[0][9][1]=18.9f;
        BIMArray[0][9][2]=21.4f;
        BIMArray[0][10][1]=19.6f;
        BIMArray[0][10][2]=22.5f;
        BIMArray[0][11][1]=20.3f;
        BIMArray[0][11][2]=23.6f;
        BIMArray[0][12][1]=21.0f;
        BIMArray[0][12][2]=24.7f;
        BIMArray[0][13][1]=21.9f;
        BIMArray[0][13][2]=25.7f;
        BIMArray[0][14][1]=22.6f;
        BIMArray[0][14][2]=26.4f;
        BIMArray[0][15][1]=23.1f;
        BIMArray[0][15][2]=26.9f;
        BIMArray[0][16][1]=23.5f;
        BIMArray[0][16][2]=27.4f;
        BIMArray[0][17][1]=23.8f;
        BIMArray[0][17][2]=27.8f;


        BIMArray[1][7][1]=17.2f;
        BIMArray[1][7][2]=18.9f;
        BIMArray[1][8][1]=18.1f;
        BIMArray[1][8][2]=19.9f;
        BIMArray[1][9][1]=19.0f;
        BIMArray[1][9][2]=21.0f;
        BIMArray[1][10][1]=20.0f;
        BIMArray[1][10][2]=22.1f;
        BIMArray[1][11][1]=21.1f;
        BIMArray[1][11][2]=23.3f;
        BIMArray[1][12][1]=21.9f;
        BIMArray[1][12][2]=24.5f;
        BIMArray[1][13][1]=22.6f;
        BIMArray[1][13][2]=25.6f;
        BIMArray[1][14][1]=23.0f;
        BIMArray[1][14][2]=26.3f;
        BIMArray[1][15][1]=23.4f;
        BIMArray[1][15][2]=26.9f;
        BIMArray[1][16][1]=23.7f;
        BIMArray[1][16][2]=27.4f;
        BIMArray[1][17][1]=23.8f;
        BIMArray[1][17][2]=27.7f;

        int i;

        // Stops before 66, the length of the age dimension, so 65 is the highest usable age and
        // getSuggestGoalSteps clamps to it.
        for (i=18;i<66;i++) {
            BIMArray[0][i][0]=18.5f;
            BIMArray[0][i][1]=24.0f;
            BIMArray[0][i][2]=28.0f;

            BIMArray[1][i][0]=18.5f;
            BIMArray[1][i][1]=24.0f;
            BIMArray[1][i][2]=28.0f;
        }
    }

    /**
     * Returns a signed offset. Its size depends on the age band: 100 for 7–17, 200 for 18–30, 150
     * for 31–50 and 100 otherwise. It is positive when avg exceeds 900, so an avg of exactly 900
     * subtracts. It reads the age field, which getSuggestGoalSteps has already clamped.
     */
    private int adjustGoalSteps() {
        int addsteps=0;

        if (age>=7 && age<=17) {
            if (avg>900) {
                addsteps+=100;
            } else {
                addsteps-=100;
            }
        } else if (age>=18 && age<=30) {
            if (avg>900) {
                addsteps+=200;
            } else {
                addsteps-=200;
            }
        } else if (age>=31 && age<=50) {
            if (avg>900) {
                addsteps+=150;
            } else {
                addsteps-=150;
            }
        } else if (age>=51 && age<=65) {
            if (avg>900) {
                addsteps+=100;
            } else {
                addsteps-=100;
            }
        } else {
            if (avg>900) {
                addsteps+=100;
            } else {
                addsteps-=100;
            }
        }
        return addsteps;
    }

    /**
     * The parameters shadow the fields and there is no zero check here; getSuggestGoalSteps
     * returns early for height of 0 or less, so this path never divides by zero.
     */
    private float BMICalculate(float weight, float height) {
        float bmi;

        bmi=weight/(height*height);

        return bmi;
    }

    /**
     * Example: sex 0, age 25, height 1.75, weight 70, day 10, avg 1000. This gives band 1 and BMI
     * 22.86, which lies between 18.5 and 24.0 and so is class 1. goalArray[0][1][1][10] is 5000
     * from the 8–14 block, and the 18–30 band with avg above 900 adds 200, so the method returns
     * 5200.
     */
    public int getSuggestGoalSteps() {
        float bmi=0;
        int sugsteps=0;
        int i,j;

        // Returns 0 as a no-goal result before any table access.
        if (height<=0 || weight<=0 || age<=0) {
            return 0;
        }
        // day caps at 90, the last filled slot, so later days keep the final table values.
        if (day>90) {
            day=90;
        }
        if (age>65) {
            age=65;
        }
        // 7 is the first BIMArray row with cut-offs filled.
        if (age<7) {
            age=7;
        }

        // These bands match the ones in adjustGoalSteps; after clamping, age always falls in one
        // of the four explicit ranges.
        if (age>=7 && age<=17) {
            i=0;
        } else if (age>=18 && age<=30) {
            i=1;
        } else if (age>=31 && age<=50) {
            i=2;
        } else if (age>=51 && age<=65) {
            i=3;
        } else {
            i=3;
        }

        bmi=BMICalculate(weight, height);

        // Tested from the highest cut-off down, so the first match wins: for an adult, BMI 30
        // gives class 3, 25 gives 2, 20 gives 1 and 17 gives 0.
        if (bmi>=BIMArray[sex][age][2]) {
            j=3;
        } else if (bmi>=BIMArray[sex][age][1]) {
            j=2;
        } else if (bmi>=BIMArray[sex][age][0]) {
            j=1;
        } else {
            j=0;
        }
        sugsteps=goalArray[sex][i][j][day];

        // A zero slot means the table has no entry for that combination, so 4000 is used before
        // the offset is added.
        if (sugsteps==0) {
            sugsteps=4000;
        }

        // The offset can lower the goal: at age 25 with avg 800, 200 is taken off.
        sugsteps=sugsteps+adjustGoalSteps();

        return sugsteps;
    }
}
