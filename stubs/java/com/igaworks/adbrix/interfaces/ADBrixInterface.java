// Stand-in for the IGAWorks Adbrix SDK's ADBrixInterface: only the cohort slots.
package com.igaworks.adbrix.interfaces;

public interface ADBrixInterface {
    enum CohortVariable { COHORT_1, COHORT_2, COHORT_3 }
}
